package model

import defaultdialog.DefaultDialogInteractor
import dialog.DefaultDialogModel

/** The default dialog's model as the hive taximeter spells it. */
fun DialogModel(
    title: String? = null,
    message: String? = null,
    positiveButton: String? = null,
    negativeButton: String? = null,
    positiveCallback: DefaultDialogInteractor.ConfirmCallback? = null
): DefaultDialogModel = DefaultDialogModel(title, message, positiveButton, negativeButton, positiveCallback)
