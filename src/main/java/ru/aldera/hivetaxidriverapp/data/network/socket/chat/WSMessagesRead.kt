package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.MessagesRead

/**
 * chat.messagesRead: messages were read.
 */
@JsonClass(generateAdapter = true)
class WSMessagesRead(val id: Long, val message: MessagesRead?) : WsChatMessage()

/** Found by Moshi through generateAdapter. */
class WSMessagesReadJsonAdapter(moshi: Moshi) :
    IdMessageJsonAdapter<WSMessagesRead, MessagesRead>(moshi, MessagesRead::class.java, ::WSMessagesRead, { it.id }, { it.message })
