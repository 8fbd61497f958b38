/*
 * Event naming the changed order by id.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The dispatcher changed an order.
 */
class BusOrderWasChanged(
    @JvmField val orderId: Long
) {
    /**
     * Returns the same value as the public field.
     */
    fun getOrderId(): Long = orderId
}
