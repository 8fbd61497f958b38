package ru.aldera.hivetaxidriverapp.data.network.socket.requests

import com.google.gson.annotations.SerializedName
import java.util.concurrent.ConcurrentHashMap
import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersDischarging

/**
 * Order.discharging: turns discharging of one order on or off. On success the order is updated
 * and BusOrdersDischarging carries the new value; on error it carries null.
 */
class WSOrdersDischarging : WSMessage() {

    override fun handle() {
        super.handle()
        val (requestedOrderId, requestedSet) = requested.remove(id) ?: return
        if (error != null) {
            AppServices.eventBus().post(BusOrdersDischarging(null))
            return
        }
        AppServices.dataComponent().orders.findById(requestedOrderId)?.isDischarging = requestedSet
        AppServices.eventBus().post(BusOrdersDischarging(requestedSet))
    }

    private class DischargingParams(
        @SerializedName("orderId") @JvmField val orderId: Long,
        @SerializedName("set") @JvmField val set: Boolean
    ) : WSRequest.Params()

    private class Request(orderId: Long, set: Boolean) : WSRequest("Order.discharging") {
        init {
            params = DischargingParams(orderId, set)
        }

        override fun getHandlerClass(): Class<*> = WSOrdersDischarging::class.java
    }

    companion object {
        /** The order and value of each request still awaiting its reply, by request id. */
        private val requested = ConcurrentHashMap<Int, Pair<Long, Boolean>>()

        @JvmStatic
        fun request(orderId: Long, set: Boolean) {
            val request = Request(orderId, set)
            requested[request.id] = orderId to set
            AppServices.socketClient().sendRequest(request)
        }
    }
}
