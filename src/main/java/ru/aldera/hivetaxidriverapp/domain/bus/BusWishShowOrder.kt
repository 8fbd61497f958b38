package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * An order should be shown.
 */
class BusWishShowOrder(
    @JvmField val orderId: Long
)
