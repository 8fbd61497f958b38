/*
 * Handles the server's TaxiStands.positionBecome push. The new queue place is stored in the shared
 * data component, and then a BusStandsPositionChanged event tells subscribers to read it.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events

import com.google.gson.annotations.SerializedName
import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_StandsPosition
import ru.aldera.hivetaxidriverapp.domain.bus.BusStandsPositionChanged

/**
 * TaxiStands.positionBecome: the driver took a place in a taxi stand queue.
 */
class WSMethodStandsPositionBecome : WSMessage() {
    @SerializedName("params")
    @JvmField
    var params: WS_StandsPosition? = null

    override fun handle() {
        super.handle()
        // Stored before the post, so subscribers that read standsPosition on the event see the new
        // place. A message without params stores null, which has the same effect as positionGone.
        AppServices.dataComponent().standsPosition = params
        AppServices.eventBus().post(BusStandsPositionChanged())
    }
}
