/*
 * Dismiss callback for the limit error dialog; it casts the router's screen to
 * TransferMoneyInteractor and clears its pending transfer result.
 */
package transfer.money

import defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferMoneyRouter

class LimitErrorDismissListener(
  private val router: TransferMoneyRouter
) : DefaultDialogInteractor.DismissCallback {

    override fun onDismiss() {
        (router.screen as TransferMoneyInteractor).cancelValidation()
    }
}
