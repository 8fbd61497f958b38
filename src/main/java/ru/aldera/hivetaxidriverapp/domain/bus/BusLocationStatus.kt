package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * Location services were switched on or off.
 */
class BusLocationStatus(
    @JvmField val enabled: Boolean
)
