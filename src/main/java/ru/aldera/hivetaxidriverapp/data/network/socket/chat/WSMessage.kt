package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi


/**
 * chat.messageReceived: a message of the chat.
 */
@JsonClass(generateAdapter = true)
class WSMessage(val id: Long, val message: MessageParams?) : WsChatMessage()

/** Found by Moshi through generateAdapter. */
class WSMessageJsonAdapter(moshi: Moshi) :
    IdMessageJsonAdapter<WSMessage, MessageParams>(moshi, MessageParams::class.java, ::WSMessage, { it.id }, { it.message })
