/*
 * Handles Order.closed by writing the final status into the cached order, when that order is
 * cached, and then posting BusOrderClosed with the id and status.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events

import com.google.gson.annotations.SerializedName
import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderClosed

/**
 * Order.closed: an order was closed; status 5 is a normal completion, others a cancellation.
 */
class WSOrderClosed : WSMessage() {
    @SerializedName("params")
    @JvmField
    var params: Params? = null

    class Params {
        @SerializedName("orderId") @JvmField var orderId: Long = 0
        @SerializedName("status") @JvmField var status: Int = 0
    }

    override fun handle() {
        super.handle()
        val p = params ?: return
        // An order missing from the cache is skipped here, but the bus event is still posted for
        // it.
        AppServices.dataComponent().orders.findById(p.orderId)?.status = p.status
        AppServices.eventBus().post(BusOrderClosed(p.orderId, p.status))
    }
}
