package dialogmodel

import defaultdialog.DefaultDialogInteractor
import dialog.DefaultDialogModel

/** The default dialog's model as the inspection screen spells it: the first button is the positive one. */
fun DialogParams(
    message: String? = null,
    firstButton: String? = null,
    firstButtonClickCallback: DefaultDialogInteractor.ConfirmCallback? = null,
    cancelable: Boolean = true
): DefaultDialogModel = DefaultDialogModel(
    message = message, positiveText = firstButton, positiveAction = firstButtonClickCallback, cancelable = cancelable
)
