package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * Reply of Order.discharging: whether the order is now discharging, null on error.
 */
class BusOrdersDischarging(
    @JvmField val isDischarging: Boolean?
)
