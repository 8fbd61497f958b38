package ru.aldera.hivetaxidriverapp.domain.bus

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address

/**
 * Addresses nearest to a point, as found by Address.findNearest; null when the request failed.
 */
class BusAddressFindNearest(
    @JvmField val result: List<WS_Address>?
)
