package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.SendMessage

/**
 * chat.sendMessage: a message the driver sends.
 */
@JsonClass(generateAdapter = true)
class WSSendMessage(val id: Long, val message: SendMessage?) : WsChatMessage()

/** Found by Moshi through generateAdapter. */
class WSSendMessageJsonAdapter(moshi: Moshi) :
    IdMessageJsonAdapter<WSSendMessage, SendMessage>(moshi, SendMessage::class.java, ::WSSendMessage, { it.id }, { it.message })
