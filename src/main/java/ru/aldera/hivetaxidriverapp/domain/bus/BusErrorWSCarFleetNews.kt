package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * CarFleet.news failed with this message.
 */
class BusErrorWSCarFleetNews(
    @JvmField val message: String?
)
