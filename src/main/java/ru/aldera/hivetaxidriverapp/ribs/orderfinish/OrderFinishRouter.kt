/*
 * Creates the order finish view over the finish view model and controls the screen's lifetime.
 * Back removes the screen. close takes it off the navigation stack together with the cost and
 * bonus dialogs, which Navigation addresses by their router names.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish

import android.view.LayoutInflater
import android.view.ViewGroup
import app.orderfinish.InteractorComponent
import app.orderfinish.OrderFinishContract
import app.ui.BaseViewGroup
import databinding.OrderFinishBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

/**
 * Router of the order finish screen (bill, cost and bonus editing, completion) for one order.
 * The cost and bonus dialogs it opens are named EditTotalCostDialog and EditBonusesDialog.
 */
class OrderFinishRouter(component: InteractorComponent) : BaseViewRouter(component) {

    /**
     * attachToParent is false, so inflating does not add the view to the container.
     */
    override fun createView(containerGroup: ViewGroup): BaseViewGroup = OrderFinishView(
        OrderFinishBinding.inflate(LayoutInflater.from(containerGroup.context), containerGroup, false),
        viewModel as OrderFinishContract,
        containerGroup.context
    )

    /** Back leaves the finish screen; the taximeter below shows again. */
    override fun shouldKeep(): Boolean = false

    fun dismissCostDialog() {
        Navigation.removeRouter(COST_DIALOG)
    }

    fun dismissBonusesDialog() {
        Navigation.removeRouter(BONUSES_DIALOG)
    }

    /** Closes the finish screen with any of its dialogs. */
    fun close() {
        // The dialogs are removed before the pop, so neither stays open above the screen shown
        // after it.
        dismissCostDialog()
        dismissBonusesDialog()
        Navigation.pop(this)
    }

    companion object {
        const val COST_DIALOG = "EditTotalCostDialog"
        const val BONUSES_DIALOG = "EditBonusesDialog"
    }
}
