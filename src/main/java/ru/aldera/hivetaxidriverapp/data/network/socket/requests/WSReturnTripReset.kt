/*
 * Sends ReturnTrip.reset and posts BusReturnTripReset with only a success flag. This handler
 * leaves dataComponent().returnTripAddress as it is; WSReturnTripUpdated sets that value when the
 * server sends ReturnTrip.updated.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests

import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest
import ru.aldera.hivetaxidriverapp.domain.bus.BusReturnTripReset

/**
 * ReturnTrip.reset: removes the return trip address.
 */
class WSReturnTripReset : WSMessage() {

    override fun handle() {
        super.handle()
        AppServices.eventBus().post(BusReturnTripReset(error == null))
    }

    private class Request : WSRequest("ReturnTrip.reset") {
        override fun getHandlerClass(): Class<*> = WSReturnTripReset::class.java
    }

    companion object {
        @JvmStatic
        fun request() {
            AppServices.socketClient().sendRequest(Request())
        }
    }
}
