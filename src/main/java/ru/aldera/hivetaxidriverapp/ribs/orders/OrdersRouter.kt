/*
 * Creates the order list view over its view model and forwards the list's order commands to the
 * screen held by its component. All five open methods end in the same screen.openOrder call, so
 * the order's status decides which screen appears, not the method used. Marking an order and
 * switching tabs also go to that screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseViewGroup
import databinding.OrdersBinding
import orders.OrdersComponent
import orders.OrdersViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter

/**
 * Router of the order list, found by the ride screens as "OrdersRouter". Opening an order marks it
 * in the list and asks the main screen (BusWishShowOrder), which picks the order's screen by its
 * status (order work or hive taximeter while waiting, the taximeter once started).
 */
class OrdersRouter(private val ordersComponent: OrdersComponent) : BaseViewRouter(ordersComponent) {

    override fun createView(containerGroup: ViewGroup): BaseViewGroup = OrdersView(
        OrdersBinding.inflate(LayoutInflater.from(containerGroup.context), containerGroup, false),
        viewModel as OrdersViewModel,
        containerGroup.context
    )

    /** Back closes the list. */
    override fun shouldKeep(): Boolean = false

    fun openOrder(orderId: Long) = ordersComponent.screen.openOrder(orderId)

    /**
     * Same call as openOrder; the details, active, waiting and started variants differ only by
     * name.
     */
    fun openOrderDetails(orderId: Long) = openOrder(orderId)

    fun openActiveOrder(orderId: Long) = openOrder(orderId)

    fun openWaitingOrder(orderId: Long) = openOrder(orderId)

    fun openStartedOrder(orderId: Long) = openOrder(orderId)

    fun highlightOrder(orderId: Long) = ordersComponent.screen.highlightOrder(orderId)

    /** Shows the tab of an order type: 1 free orders, 2 preorders, 3 the driver's own orders. */
    fun selectOrderType(orderType: Int) = ordersComponent.screen.selectOrderType(orderType)
}
