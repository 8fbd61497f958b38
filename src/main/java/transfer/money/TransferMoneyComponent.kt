/*
 * Component contract that holds the transfer interactor, provides default dialog builders and is
 * created through its Builder.
 */
package transfer.money

import app.ui.ComponentHolder
import defaultdialog.DefaultDialogBuilderProvider

interface TransferMoneyComponent :
  ComponentHolder<TransferMoneyInteractor>,
  DefaultDialogBuilderProvider {

    interface Builder {
        fun build(): TransferMoneyComponent
    }
}
