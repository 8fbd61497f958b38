/*
 * Sends Car.options.get through the socket client and, when the reply comes back, posts
 * BusCarOptionsGet with a success flag and the parsed options. request() is the entry point; the
 * private Request names the method and makes this class the handler of the reply.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests

import com.google.gson.annotations.SerializedName
import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest
import ru.aldera.hivetaxidriverapp.domain.bus.BusCarOptionsGet

/**
 * Car.options.get: the options of the car the shift runs on.
 */
class WSCarOptionsGet : WSMessage() {
    @SerializedName("result")
    @JvmField
    var result: List<Option>? = null

    /**
     * Success means only that the reply has no error. result may still be null, so subscribers
     * must check it even when the flag is true.
     */
    override fun handle() {
        super.handle()
        AppServices.eventBus().post(BusCarOptionsGet(error == null, result))
    }

    /**
     * One option: enabled when switched on, locked when the driver may not switch it.
     */
    class Option {
        /**
         * The reply uses the names "enabled" and "locked", not the "state" and "mutable" names of
         * WS_CarOption, so the two classes are not interchangeable.
         */
        @SerializedName("id") @JvmField var id: Long = 0
        @SerializedName("name") @JvmField var name: String? = null
        @SerializedName("enabled") @JvmField var enabled: Boolean = false
        @SerializedName("locked") @JvmField var locked: Boolean = false
    }

    private class Request : WSRequest("Car.options.get") {
        override fun getHandlerClass(): Class<*> = WSCarOptionsGet::class.java
    }

    companion object {
        @JvmStatic
        fun request() {
            AppServices.socketClient().sendRequest(Request())
        }
    }
}
