/*
 * Dialog dismiss callback that, like the confirm one, pops navigation back to MoneyRouter.
 */
package transfer.money

import defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

class ConfirmDialogDismissListener : DefaultDialogInteractor.DismissCallback {

  override fun onDismiss() {
    Navigation.popTo("MoneyRouter")
  }
}
