package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.ReadMessages

/**
 * chat.readMessages: the driver read these messages.
 */
@JsonClass(generateAdapter = true)
class WSReadMessages(val id: Long, val message: ReadMessages?) : WsChatMessage()

/** Found by Moshi through generateAdapter. */
class WSReadMessagesJsonAdapter(moshi: Moshi) :
    IdMessageJsonAdapter<WSReadMessages, ReadMessages>(moshi, ReadMessages::class.java, ::WSReadMessages, { it.id }, { it.message })
