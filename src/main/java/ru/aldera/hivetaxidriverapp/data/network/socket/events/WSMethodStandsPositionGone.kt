/*
 * Handles TaxiStands.positionGone by clearing the stored queue place and posting the same
 * BusStandsPositionChanged event that positionBecome uses, so subscribers can tell the two apart
 * only by standsPosition being null.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events

import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.domain.bus.BusStandsPositionChanged

/**
 * TaxiStands.positionGone: the driver left the taxi stand queue.
 */
class WSMethodStandsPositionGone : WSMessage() {
    override fun handle() {
        super.handle()
        AppServices.dataComponent().standsPosition = null
        AppServices.eventBus().post(BusStandsPositionChanged())
    }
}
