/*
 * Event naming the order by id.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The driver is leaving the pickup address of an order.
 */
class BusLeaveSubmissionAddress(
    @JvmField val orderId: Long
) {
    /**
     * Returns the same value as the public field.
     */
    fun getOrderId(): Long = orderId
}
