/*
 * Sends ReturnTrip.setUp with one address and posts BusReturnTripSetUp, which carries only whether
 * the reply had no error. The stored return address is not touched here; WSReturnTripUpdated
 * writes it when ReturnTrip.updated arrives.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests

import com.google.gson.annotations.SerializedName
import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.domain.bus.BusReturnTripSetUp

/**
 * ReturnTrip.setUp: sets the address the driver wants to return to.
 */
class WSReturnTripSetUp : WSMessage() {

    override fun handle() {
        super.handle()
        AppServices.eventBus().post(BusReturnTripSetUp(error == null))
    }

    /**
     * The whole WS_Address is sent as {"address": {...}}, with every field the parser writes,
     * including its point.
     */
    private class AddressParams(@SerializedName("address") @JvmField val address: WS_Address) : WSRequest.Params()

    private class Request(address: WS_Address) : WSRequest("ReturnTrip.setUp") {
        init {
            params = AddressParams(address)
        }

        override fun getHandlerClass(): Class<*> = WSReturnTripSetUp::class.java
    }

    companion object {
        @JvmStatic
        fun request(address: WS_Address) {
            AppServices.socketClient().sendRequest(Request(address))
        }
    }
}
