package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * Reply of Order.tryTake.
 */
class BusOrderTryTake
