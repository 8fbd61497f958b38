/*
 * Builds the transfer screen's view and lets that view decide on back: back is kept while the
 * recipient step is shown, and not kept on the form step or when no view is current.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import databinding.TransferMoneyBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import transfer.money.TransferMoneyComponent
import transfer.money.TransferMoneyInteractorApi

/** The transfer screen, opened from the money screen. */
class TransferMoneyRouter(component: TransferMoneyComponent) : BaseViewRouter(component) {

    /**
     * The view model must implement TransferMoneyInteractorApi, or this cast fails.
     */
    override fun createView(containerGroup: ViewGroup): BaseViewGroup = TransferMoneyView(
        TransferMoneyBinding.inflate(LayoutInflater.from(containerGroup.context), containerGroup, false),
        viewModel as TransferMoneyInteractorApi,
        containerGroup.context
    )

    /** Back from the recipient step returns to the form; from the form the screen closes. */
    override fun shouldKeep(): Boolean = (currentView as TransferMoneyView?)?.backPressed() ?: false
}
