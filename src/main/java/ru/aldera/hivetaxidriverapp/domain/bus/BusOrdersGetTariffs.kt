package ru.aldera.hivetaxidriverapp.domain.bus

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff

/**
 * Reply of Orders.getTariffs: the tariffs for a free ride.
 */
class BusOrdersGetTariffs(
    @JvmField val result: List<WS_ClientTariff>?
)
