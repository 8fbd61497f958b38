package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The server could not calculate a route.
 */
class BusRouteCannotBeCalculated(
    @JvmField val message: String?
)
