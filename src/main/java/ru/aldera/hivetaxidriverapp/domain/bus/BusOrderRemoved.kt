package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * An order left a view; finishRequested is true when the driver finished or declined it.
 */
class BusOrderRemoved(
    @JvmField val orderId: Long,
    @JvmField val channel: Int,
    @JvmField val finishRequested: Boolean
)
