package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * Length and duration of a calculated route, as text.
 */
class BusResultRouteResponse(
    @JvmField val distanceValue: String?,
    @JvmField val durationValue: String?
)
