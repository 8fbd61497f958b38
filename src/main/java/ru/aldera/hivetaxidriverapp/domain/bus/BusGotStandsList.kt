package ru.aldera.hivetaxidriverapp.domain.bus

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TaxiStand

/**
 * Reply of TaxiStands.get.
 */
class BusGotStandsList(
    @JvmField val list: List<WS_TaxiStand>?
)
