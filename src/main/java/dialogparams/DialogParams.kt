package dialogparams

import defaultdialog.DefaultDialogInteractor
import dialog.DefaultDialogModel

/** The default dialog's model as the return-trip screen spells it. */
fun DialogParams(
    title: String? = null,
    message: String? = null,
    positiveText: String? = null,
    negativeText: String? = null,
    positiveCallback: DefaultDialogInteractor.ConfirmCallback? = null,
    negativeCallback: DefaultDialogInteractor.CancelCallback? = null,
    cancelable: Boolean = true
): DefaultDialogModel = DefaultDialogModel(
    title, message, positiveText, negativeText, positiveCallback, negativeCallback, cancelable
)
