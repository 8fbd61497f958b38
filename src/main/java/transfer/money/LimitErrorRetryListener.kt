/*
 * Confirm callback for the limit error dialog; it clears the pending transfer result exactly as
 * the dismiss callback does.
 */
package transfer.money

import defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferMoneyRouter

class LimitErrorRetryListener(
  private val router: TransferMoneyRouter
) : DefaultDialogInteractor.ConfirmCallback {

    override fun run() {
        (router.screen as TransferMoneyInteractor).cancelValidation()
    }
}
