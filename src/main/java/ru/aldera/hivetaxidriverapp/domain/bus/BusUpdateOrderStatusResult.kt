package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * An order status request succeeded; orderStatus is the new status name or null.
 */
class BusUpdateOrderStatusResult(
    @JvmField val orderStatus: String?,
    @JvmField val orderId: Long
)
