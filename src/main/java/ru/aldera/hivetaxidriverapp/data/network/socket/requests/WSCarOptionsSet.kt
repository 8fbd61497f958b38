/*
 * Sends Car.options.set with an option id and its new state. When the reply arrives, it posts
 * BusCarOptionsSet with only a success flag.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests

import com.google.gson.annotations.SerializedName
import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest
import ru.aldera.hivetaxidriverapp.domain.bus.BusCarOptionsSet

/**
 * Car.options.set: switches one option of the shift's car on or off.
 */
class WSCarOptionsSet : WSMessage() {

    override fun handle() {
        super.handle()
        // The event does not say which option or value was set, so a subscriber that needs the new
        // list can fetch it again, for example with WSCarOptionsGet.request().
        AppServices.eventBus().post(BusCarOptionsSet(error == null))
    }

    /**
     * Written as {"id": ..., "active": ...}; "active" is the name the request uses for the
     * option's new state.
     */
    private class OptionParams(
        @SerializedName("id") @JvmField val id: Long,
        @SerializedName("active") @JvmField val active: Boolean
    ) : WSRequest.Params()

    private class Request(id: Long, active: Boolean) : WSRequest("Car.options.set") {
        init {
            params = OptionParams(id, active)
        }

        override fun getHandlerClass(): Class<*> = WSCarOptionsSet::class.java
    }

    companion object {
        @JvmStatic
        fun request(id: Long, active: Boolean) {
            AppServices.socketClient().sendRequest(Request(id, active))
        }
    }
}
