package dialog

import defaultdialog.DefaultDialogInteractor

/**
 * The default dialog's model as the driver service spells it: accept is the positive button,
 * cancel the negative one.
 */
fun DialogParams(
    title: String? = null,
    message: String? = null,
    acceptText: String? = null,
    cancelText: String? = null,
    acceptBlock: DefaultDialogInteractor.ConfirmCallback? = null,
    cancelBlock: DefaultDialogInteractor.CancelCallback? = null,
    cancelable: Boolean = true
): DefaultDialogModel = DefaultDialogModel(
    title, message, acceptText, cancelText, acceptBlock, cancelBlock, cancelable
)
