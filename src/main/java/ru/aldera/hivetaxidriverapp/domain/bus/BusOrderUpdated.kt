/*
 * Event carrying the changed order as a non-null OrderInfo.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

import driverdata.OrderInfo

/**
 * The server changed an order.
 */
class BusOrderUpdated(
    @JvmField val order: OrderInfo
) {
    /**
     * Returns the same object as the public field.
     */
    fun getOrder(): OrderInfo = order
}
