package dialog

import defaultdialog.DefaultDialogInteractor

/** The default dialog's model as the inspection-photo screen spells it. */
fun DialogModel(
    title: String? = null,
    message: String? = null,
    positiveButtonTitle: String? = null,
    negativeButtonTitle: String? = null,
    positiveCallback: DefaultDialogInteractor.ConfirmCallback? = null,
    negativeCallback: DefaultDialogInteractor.CancelCallback? = null,
    isCancelable: Boolean = true
): DefaultDialogModel = DefaultDialogModel(
    title, message, positiveButtonTitle, negativeButtonTitle, positiveCallback, negativeCallback, isCancelable
)

/** The default dialog's model as the money-transfer screen spells it. */
fun DialogModel(
    title: String? = null,
    message: String? = null,
    positiveText: String? = null,
    positiveCallback: DefaultDialogInteractor.ConfirmCallback? = null,
    dismissCallback: DefaultDialogInteractor.DismissCallback? = null
): DefaultDialogModel = DefaultDialogModel(
    title, message, positiveText, positiveAction = positiveCallback, dismissCallback = dismissCallback
)
