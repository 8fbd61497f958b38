package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * Reply of Orders.discharging.
 */
class BusOrdersDischargingChanged
