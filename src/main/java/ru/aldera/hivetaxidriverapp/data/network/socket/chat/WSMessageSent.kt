package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.MessageSent

/**
 * chat.messageSent: the server stored a message the driver sent.
 */
@JsonClass(generateAdapter = true)
class WSMessageSent(val id: Long, val message: MessageSent?) : WsChatMessage()

/** Found by Moshi through generateAdapter. */
class WSMessageSentJsonAdapter(moshi: Moshi) :
    IdMessageJsonAdapter<WSMessageSent, MessageSent>(moshi, MessageSent::class.java, ::WSMessageSent, { it.id }, { it.message })
