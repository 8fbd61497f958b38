package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * Reply of Order.editRoute.
 */
class BusOrderEditRoute(
    @JvmField val isNotError: Boolean
)
