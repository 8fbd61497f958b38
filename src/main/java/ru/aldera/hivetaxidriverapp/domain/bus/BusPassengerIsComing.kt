package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The passenger of an order is coming out.
 */
class BusPassengerIsComing(
    @JvmField val orderId: Long
)
