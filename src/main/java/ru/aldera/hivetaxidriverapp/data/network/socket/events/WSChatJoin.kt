/*
 * Forwards an opened client chat to the event bus as BusChatJoin, with the order id and the chat
 * path.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events

import com.google.gson.annotations.SerializedName
import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.domain.bus.BusChatJoin

/**
 * Chat.join: a chat with the client of an order was opened; chatUrl is relative to the chat
 * socket base.
 */
class WSChatJoin : WSMessage() {
    @SerializedName("params")
    @JvmField
    var params: Params? = null

    class Params {
        @SerializedName("orderId") @JvmField var orderId: Long = 0
        @SerializedName("chatUrl") @JvmField var chatUrl: String? = null
    }

    override fun handle() {
        super.handle()
        val p = params ?: return
        // A message without chatUrl posts nothing, while a missing orderId reaches subscribers as
        // 0.
        val chatUrl = p.chatUrl ?: return
        AppServices.eventBus().post(BusChatJoin(p.orderId, chatUrl))
    }
}
