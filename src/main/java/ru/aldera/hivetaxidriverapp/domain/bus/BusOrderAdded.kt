package ru.aldera.hivetaxidriverapp.domain.bus

import driverdata.OrderInfo

/**
 * An order came into a view; channel 0 is driver.current, 1 driver.preorders, 2 driver.assigned.
 */
class BusOrderAdded(
    @JvmField val order: OrderInfo,
    @JvmField val channel: Int
)
