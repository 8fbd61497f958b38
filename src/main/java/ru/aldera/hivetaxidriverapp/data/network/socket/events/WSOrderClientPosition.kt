/*
 * Turns the server's Order.client.position push into a BusOrderClientPosition event. Nothing is
 * stored; the position only travels on the bus.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events

import com.google.gson.annotations.SerializedName
import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderClientPosition

/**
 * Order.client.position: where the client of an order is; timestamp is an ISO date-time.
 */
class WSOrderClientPosition : WSMessage() {
    @SerializedName("params")
    @JvmField
    var params: Params? = null

    class Params {
        /**
         * Primitive fields keep their defaults when the server omits them, so a missing orderId
         * arrives as 0 and missing coordinates arrive as 0.0.
         */
        @SerializedName("orderId") @JvmField var orderId: Long = 0
        @SerializedName("latitude") @JvmField var latitude: Double = 0.0
        @SerializedName("longitude") @JvmField var longitude: Double = 0.0
        @SerializedName("timestamp") @JvmField var timestamp: String? = null
    }

    override fun handle() {
        super.handle()
        val p = params ?: return
        // A message without params or without a timestamp is dropped with no event, so subscribers
        // never receive a null timestamp.
        val timestamp = p.timestamp ?: return
        AppServices.eventBus().post(BusOrderClientPosition(p.orderId, p.latitude, p.longitude, timestamp))
    }
}
