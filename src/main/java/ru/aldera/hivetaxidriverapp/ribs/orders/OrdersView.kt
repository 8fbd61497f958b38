/*
 * Shows the order list with three tabs and forwards taps to the view model. onCreate wires the
 * toolbar, tabs and RecyclerView. Every OrdersState from the view model then redraws the tab
 * titles and selection, hands the state to the adapter and scrolls to a newly marked order. A row
 * tap goes through the adapter's callback to openOrder.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders

import orderdetails.ViewClickDispatcher
import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.BaseViewGroup
import databinding.OrdersBinding
import orders.OrdersState
import orders.OrdersViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** The order list: three tabs with their order counts, and the orders of the selected tab. */
@SuppressLint("ViewConstructor")
class OrdersView(
    binding: OrdersBinding,
    viewModel: OrdersViewModel,
    context: Context
) : BaseFrameLayout<OrdersBinding, OrdersViewModel>(binding, viewModel, context) {

    private val adapter = OrdersAdapter { orderId -> viewModel.openOrder(orderId) }

    /**
     * Built anew from the binding on each read. Its order matches tabNames and the state's counts.
     */
    private val tabs: List<TextView> get() = listOf(binding.orderTabs1, binding.orderTabs2, binding.orderTabs3)

    private val tabNames = listOf(R.string.orders_tab_current, R.string.orders_tab_preorders, R.string.orders_tab_assigned)

    /** The order last scrolled to, so the list moves to a newly marked order only once. */
    private var scrolledTo: Long? = null

    override fun onCreate() {
        super.onCreate()
        binding.toolbarOrders
            .setTitleRes(R.string.menu_orders)
            .setOnBackClickListener(ViewClickDispatcher(this, 1))
        // The index passed here is the same index compared with state.tab.
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { viewModel.selectTab(index) } }
        binding.rvOrders.layoutManager = LinearLayoutManager(context)
        binding.rvOrders.adapter = adapter

        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.state()) { bind(this) }
    }

    fun onToolbarNavigationClick() {
        viewModel.close()
    }

    private fun bind(state: OrdersState) {
        val selected = ContextCompat.getColor(context, R.color.button_primary)
        val other = ContextCompat.getColor(context, R.color.screens_text_secondary)
        tabs.forEachIndexed { index, tab ->
            tab.text = resources.getString(R.string.orders_tab_title, resources.getString(tabNames[index]), state.counts[index])
            tab.isSelected = index == state.tab
            tab.setTextColor(if (index == state.tab) selected else other)
        }
        adapter.submit(state)
        binding.tvOrdersEmpty.isVisible = state.orders.isEmpty()

        val highlighted = state.highlightedOrderId
        // Comparing with the last target means repeated states with the same mark do not scroll
        // again. Clearing the mark lets the same order scroll once more later.
        if (highlighted != scrolledTo) {
            scrolledTo = highlighted
            val position = state.orders.indexOfFirst { it.id == highlighted }
            // The mark is recorded even when the order is not in the current list, so a later
            // state that contains it does not scroll.
            if (position >= 0) binding.rvOrders.scrollToPosition(position)
        }
    }

    companion object {
        /**
         * A static entry point for code that holds only an OrdersView reference.
         */
        @JvmStatic
        fun onToolbarNavigationClick(view: OrdersView) = view.onToolbarNavigationClick()
    }
}
