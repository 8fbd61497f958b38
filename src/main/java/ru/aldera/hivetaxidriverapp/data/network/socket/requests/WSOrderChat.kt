/*
 * request() records the order id in a companion field and sends Order.chat. handle() later pairs
 * the reply's connectionPath with that id, stores the path in the data component and posts it.
 * Because the id lives in one shared field, the pairing holds only while a single Order.chat
 * request is outstanding.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests

import com.google.gson.annotations.SerializedName
import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest
import ru.aldera.hivetaxidriverapp.domain.bus.BusGetChat

/**
 * Order.chat: asks for the chat of an order. The reply's path (relative to the chat socket base)
 * is stored for the order and posted as BusGetChat.
 */
class WSOrderChat : WSMessage() {
    @SerializedName("result")
    @JvmField
    var result: Result? = null

    override fun handle() {
        super.handle()
        // A reply without a connectionPath, or with an error, is dropped with no event, so a
        // subscriber waiting for BusGetChat gets nothing on failure.
        val path = result?.connectionPath ?: return
        if (error != null) return
        AppServices.dataComponent().setChatUrl(requestedOrderId, path)
        AppServices.eventBus().post(BusGetChat(path))
    }

    class Result {
        @SerializedName("connectionPath")
        @JvmField
        var connectionPath: String? = null
    }

    private class OrderParams(@SerializedName("orderId") @JvmField val orderId: Long) : WSRequest.Params()

    private class Request(orderId: Long) : WSRequest("Order.chat") {
        init {
            params = OrderParams(orderId)
        }

        override fun getHandlerClass(): Class<*> = WSOrderChat::class.java
    }

    companion object {
        /** The order of the last request; the reply is stored for it. */
        @Volatile
        private var requestedOrderId: Long = 0

        @JvmStatic
        fun request(orderId: Long) {
            // Set before sending, so the field already holds this id when the reply is handled.
            requestedOrderId = orderId
            AppServices.socketClient().sendRequest(Request(orderId))
        }
    }
}
