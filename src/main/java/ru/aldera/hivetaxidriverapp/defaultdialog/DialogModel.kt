package ru.aldera.hivetaxidriverapp.defaultdialog

import defaultdialog.DefaultDialogInteractor
import dialog.DefaultDialogModel

/** The default dialog's model as the ticket-info screen spells it. */
fun DialogModel(
    title: String? = null,
    message: String? = null,
    positiveButtonText: String? = null,
    negativeButtonText: String? = null,
    positiveAction: DefaultDialogInteractor.ConfirmCallback? = null,
    negativeAction: DefaultDialogInteractor.CancelCallback? = null,
    cancelable: Boolean = true
): DefaultDialogModel = DefaultDialogModel(
    title, message, positiveButtonText, negativeButtonText, positiveAction, negativeAction, cancelable
)
