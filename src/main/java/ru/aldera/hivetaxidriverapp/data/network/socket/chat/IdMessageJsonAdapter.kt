/*
 * Reads and writes one chat message body as an id plus a typed payload, and every chat message
 * class shares it through three functions. create builds the message from the id and payload,
 * while idOf and messageOf take them back out for writing. The payload itself goes through the
 * Moshi adapter for messageType.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for the chat messages, all shaped {"id": N, "message": {...}}; the "method" label
 * is read and written by the polymorphic adapter around it. Each message class names its adapter
 * through @JsonClass(generateAdapter = true), the way Moshi finds generated adapters.
 */
abstract class IdMessageJsonAdapter<W : WsChatMessage, M>(
    moshi: Moshi,
    messageType: Class<M>,
    private val create: (Long, M?) -> W,
    private val idOf: (W) -> Long,
    private val messageOf: (W) -> M?
) : JsonAdapter<W>() {
    /**
     * Prepared once, so selectName matches the two names by index: 0 for id, 1 for message, -1 for
     * anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "message")
    private val messageAdapter: JsonAdapter<M> = moshi.adapter(messageType)

    override fun fromJson(reader: JsonReader): W {
        // These defaults apply when a field is missing: {"method":"chat.messageSent"} alone yields
        // create(0, null).
        var id = 0L
        var message: M? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = reader.nextLong()
                1 -> message = messageAdapter.fromJson(reader)
                else -> {
                    // "method" and unknown names are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields may come in any order, because the object is built only after endObject.
        return create(id, message)
    }

    override fun toJson(writer: JsonWriter, value: W?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("id").value(idOf(value))
        writer.name("message")
        // messageOf may return null, and the payload adapter then receives null.
        messageAdapter.toJson(writer, messageOf(value))
        writer.endObject()
    }
}
