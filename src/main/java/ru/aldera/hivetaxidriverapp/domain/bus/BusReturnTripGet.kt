package ru.aldera.hivetaxidriverapp.domain.bus

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address

/**
 * The return trip changed; address is null when none is set.
 */
class BusReturnTripGet(
    @JvmField val address: WS_Address?
)
