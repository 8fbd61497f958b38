package ru.aldera.hivetaxidriverapp.domain.bus

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address

/**
 * Addresses matching a search text, as found by Address.findAddress; null when the request failed.
 */
class BusAddressFindAddress(
    @JvmField val result: List<WS_Address>?
)
