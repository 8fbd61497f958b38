package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * An order list should be shown.
 */
class BusWishShowOrderList(
    @JvmField val orderType: Int
)
