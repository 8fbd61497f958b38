package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * An assigned order needs the driver to confirm it.
 */
class BusNeedConfirmationOrder(
    @JvmField val orderId: Long
)
