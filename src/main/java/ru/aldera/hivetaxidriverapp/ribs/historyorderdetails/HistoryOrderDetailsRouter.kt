/*
 * Builds the order-details bottom sheet from its layout binding and the component's view model,
 * and routes a back request either to the shown view or to detaching this router.
 */
package ru.aldera.hivetaxidriverapp.ribs.historyorderdetails

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.HistoryOrderDetailsBinding
import app.orderdetails.HistoryOrderDetailsComponent
import app.orderdetails.HistoryOrderDetailsViewModel
import app.ui.BaseViewGroup
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

class HistoryOrderDetailsRouter(component: HistoryOrderDetailsComponent) : BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup? {
        // The cast below throws ClassCastException if the component supplies another view model
        // type.
        val binding = HistoryOrderDetailsBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        return HistoryOrderDetailsView(binding, viewModel as HistoryOrderDetailsViewModel, parentViewGroup.context)
    }

    override fun shouldKeep(): Boolean {
        // Closes the sheet if it is shown, otherwise leaves this screen
        (currentView as HistoryOrderDetailsView?)?.toggle() ?: Navigation.detachRouter(this)
        // Always true, whichever branch ran.
        return true
    }
}
