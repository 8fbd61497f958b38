package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * An order was closed; status 5 is a normal completion, anything else a cancellation.
 */
class BusOrderClosed(
    @JvmField val orderId: Long,
    @JvmField val status: Int
)
