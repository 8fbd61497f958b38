package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The driver socket became ready (isConnecting true) or was lost (false).
 */
class BusConnectionStateChanged(
    @JvmField val isConnecting: Boolean
)
