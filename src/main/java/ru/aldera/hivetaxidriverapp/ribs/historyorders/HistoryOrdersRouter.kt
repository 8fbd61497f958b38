/*
 * Creates the order history list view from its layout binding and the component's view model, and
 * handles a back request by detaching this router.
 */
package ru.aldera.hivetaxidriverapp.ribs.historyorders

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.HistoryOrdersBinding
import app.historyorders.HistoryOrdersComponent
import app.historyorders.HistoryOrdersViewModel
import app.ui.BaseViewGroup
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

class HistoryOrdersRouter(component: HistoryOrdersComponent) : BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup? {
        val binding = HistoryOrdersBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        // The cast throws ClassCastException if the component's view model is of another type.
        return HistoryOrdersView(binding, viewModel as HistoryOrdersViewModel, parentViewGroup.context)
    }

    override fun shouldKeep(): Boolean {
        // Detaches unconditionally, then returns true.
        Navigation.detachRouter(this)
        return true
    }
}
