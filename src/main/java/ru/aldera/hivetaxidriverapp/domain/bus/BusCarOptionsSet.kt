package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * Reply of Car.options.set.
 */
class BusCarOptionsSet(
    @JvmField val isSuccess: Boolean
)
