/*
 * Drives one dialog from its model. The four texts are copied from the model once, at
 * construction. Each handler runs the model's optional callback, then closes the dialog through
 * the router only when the model's matching dismiss flag is set.
 */
package defaultdialog

import app.ui.BaseScreen
import dialog.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter

class DefaultDialogInteractor(
    private val dialogModel: DefaultDialogModel
) : BaseScreen(), DefaultDialogPresenter {

    override val title = dialogModel.title
    override val message = dialogModel.message
    override val negativeButtonText = dialogModel.negativeButtonText
    override val positiveButtonText = dialogModel.positiveButtonText

    /**
     * The cast happens on first use, not at construction, so the router is only needed once an
     * event is handled.
     */
    private val dialogRouter by lazy { router as DefaultDialogRouter }

    override fun onConfirmClick() {
        dialogModel.confirmCallback?.run()
        if (dialogModel.dismissOnConfirm) {
            dialogRouter.navigateBack()
        }
    }

    override fun onCancelClick() {
        dialogModel.cancelCallback?.run()
        if (dialogModel.dismissOnCancel) {
            dialogRouter.navigateBack()
        }
    }

    /**
     * Unlike confirm and cancel, the dismiss callback runs only when the dismiss flag is set;
     * otherwise this does nothing.
     */
    override fun onDismiss() {
        if (dialogModel.dismissOnDismiss) {
            dialogModel.dismissCallback?.onDismiss()
            dialogRouter.navigateBack()
        }
    }

    interface ConfirmCallback {
        fun run()
    }

    interface CancelCallback {
        fun run()
    }

    interface DismissCallback {
        fun onDismiss()
    }
}
