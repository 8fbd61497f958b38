package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.MessagesFound

/**
 * chat.messagesFound: the messages of the chat so far.
 */
@JsonClass(generateAdapter = true)
class WSMessagesFound(val id: Long, val message: MessagesFound?) : WsChatMessage()

/** Found by Moshi through generateAdapter. */
class WSMessagesFoundJsonAdapter(moshi: Moshi) :
    IdMessageJsonAdapter<WSMessagesFound, MessagesFound>(moshi, MessagesFound::class.java, ::WSMessagesFound, { it.id }, { it.message })
