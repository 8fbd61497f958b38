package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * Reply of Order.lateArrival.
 */
class BusOrderLateArrival
