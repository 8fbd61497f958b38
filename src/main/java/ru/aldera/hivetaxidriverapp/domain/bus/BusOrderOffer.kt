package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * An order was offered to the driver.
 */
class BusOrderOffer(
    @JvmField val orderId: Long
)
