package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The server suggests discharging an order.
 */
class BusSuggestDischarging(
    @JvmField val orderId: Long
)
