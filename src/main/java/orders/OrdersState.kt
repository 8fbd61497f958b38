package orders

import driverdata.OrderInfo

/**
 * The order list as shown: the selected tab, the number of orders in each tab, the orders of the
 * selected tab, the marked order and the server time the timers count from.
 */
class OrdersState(
    val tab: Int,
    val counts: List<Int>,
    val orders: List<OrderInfo>,
    val highlightedOrderId: Long?,
    val now: Long,
    val currency: String?
)
