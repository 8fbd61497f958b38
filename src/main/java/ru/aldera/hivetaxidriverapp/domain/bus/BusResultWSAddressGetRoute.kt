package ru.aldera.hivetaxidriverapp.domain.bus

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_RoutePartInfo

/**
 * Reply of Address.getRoute: the parts of the route, first the way to the pickup.
 */
class BusResultWSAddressGetRoute(
    @JvmField val result: List<WS_RoutePartInfo>
)
