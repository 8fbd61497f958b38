/*
 * Refreshes an order's display when its SMS status changes, by posting BusUpdateOrders for that
 * one id.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events

import com.google.gson.annotations.SerializedName
import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrders

/**
 * Sms.status: the state of the SMS sent to an order's client changed; the order is shown again.
 */
class WSMethodSmsStatus : WSMessage() {
    @SerializedName("params")
    @JvmField
    var params: Params? = null

    class Params {
        @SerializedName("orderId") @JvmField var orderId: Long = 0
        @SerializedName("status") @JvmField var status: String? = null
    }

    override fun handle() {
        super.handle()
        val orderId = params?.orderId ?: return
        // Ids of orders that are not in the store are dropped, so no refresh is asked for an order
        // the store does not hold.
        if (AppServices.dataComponent().orders.findById(orderId) != null) {
            AppServices.eventBus().post(BusUpdateOrders(hashSetOf(orderId)))
        }
    }
}
