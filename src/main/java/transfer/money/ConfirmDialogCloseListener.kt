/*
 * Dialog confirm callback that pops navigation back to the router registered as MoneyRouter.
 */
package transfer.money

import defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

class ConfirmDialogCloseListener : DefaultDialogInteractor.ConfirmCallback {

    override fun run() {
        Navigation.popTo("MoneyRouter")
    }
}
