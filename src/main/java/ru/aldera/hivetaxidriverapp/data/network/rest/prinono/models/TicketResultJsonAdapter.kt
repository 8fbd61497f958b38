/*
 * Reads and writes TicketResult as a JSON object with Moshi, key by key. fromJson gathers each
 * known key into a local, fails at once on a JSON null for a required key, and skips unknown keys.
 * It builds the result only after the object closes, failing if a required key never appeared.
 * toJson writes all nine keys in the same order as the options list. That list's order fixes the
 * index each key maps to in fromJson.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.prinono.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

class TicketResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TicketResult>() {

    /**
     * selectName returns a key's index in this list, so reordering it would shift the when
     * branches in fromJson; for example "cost" is 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "originId",
        "origin",
        "destinationId",
        "destination",
        "desiredDateTime",
        "cost",
        "comment",
        "tags",
    )
    /**
     * The name argument only labels errors; this one Long adapter serves id, originId and
     * destinationId.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    /**
     * Shared by origin, destination and desiredDateTime, which all must be non-null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "origin")
    private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java, emptySet(), "cost")
    /**
     * Same String type as stringAdapter but used where null is allowed, for comment and tags only.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "comment")

    override fun fromJson(reader: JsonReader): TicketResult {
        // Locals start null so that, once the object ends, a missing key can be told apart from
        // one that was read.
        var id: Long? = null
        var originId: Long? = null
        var origin: String? = null
        var destinationId: Long? = null
        var destination: String? = null
        var desiredDateTime: String? = null
        var cost: BigDecimal? = null
        var comment: String? = null
        var tags: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key fails here at once; for example "id": null throws
                // before any later keys are read.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> originId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originId", "originId", reader)
                2 -> origin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("origin", "origin", reader)
                3 -> destinationId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("destinationId", "destinationId", reader)
                4 -> destination = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("destination", "destination", reader)
                5 -> desiredDateTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desiredDateTime", "desiredDateTime", reader)
                6 -> cost = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cost", "cost", reader)
                // comment and tags may be null or absent, and either way end up null.
                7 -> comment = nullableStringAdapter.fromJson(reader)
                8 -> tags = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key absent from the JSON is caught only here; a repeated key keeps its last
        // value.
        return TicketResult(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            originId = originId ?: throw Util.missingProperty("originId", "originId", reader),
            origin = origin ?: throw Util.missingProperty("origin", "origin", reader),
            destinationId = destinationId ?: throw Util.missingProperty("destinationId", "destinationId", reader),
            destination = destination ?: throw Util.missingProperty("destination", "destination", reader),
            desiredDateTime = desiredDateTime ?: throw Util.missingProperty("desiredDateTime", "desiredDateTime", reader),
            cost = cost ?: throw Util.missingProperty("cost", "cost", reader),
            comment = comment,
            tags = tags,
        )
    }

    override fun toJson(writer: JsonWriter, value_: TicketResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the same order as options; comment and tags pass through the nullable
        // adapter, so null values reach the writer instead of failing.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("originId")
        longAdapter.toJson(writer, value_.originId)
        writer.name("origin")
        stringAdapter.toJson(writer, value_.origin)
        writer.name("destinationId")
        longAdapter.toJson(writer, value_.destinationId)
        writer.name("destination")
        stringAdapter.toJson(writer, value_.destination)
        writer.name("desiredDateTime")
        stringAdapter.toJson(writer, value_.desiredDateTime)
        writer.name("cost")
        bigDecimalAdapter.toJson(writer, value_.cost)
        writer.name("comment")
        nullableStringAdapter.toJson(writer, value_.comment)
        writer.name("tags")
        nullableStringAdapter.toJson(writer, value_.tags)
        writer.endObject()
    }

    /**
     * Label for this adapter when it is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(TicketResult)"
}
