package ru.aldera.hivetaxidriverapp.domain.bus

import java.math.BigDecimal

/**
 * The driver corrected the order cost.
 */
class BusCorrectSum(
    @JvmField val correctedCost: BigDecimal?
)
