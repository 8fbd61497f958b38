package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * Length and duration of the route to the pickup, as text.
 */
class BusResultRouteResponseStart(
    @JvmField val distanceValue: String?,
    @JvmField val durationValue: String?
)
