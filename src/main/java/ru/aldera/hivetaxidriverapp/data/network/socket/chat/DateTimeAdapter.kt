/*
 * Converts chat times between ISO-8601 text and Joda DateTime; toString writes the offset the
 * value carries, so a parsed time is written back with the same offset.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.joda.time.DateTime

/**
 * Moshi adapter for chat times: ISO-8601 date-times with offset.
 */
class DateTimeAdapter {
    @FromJson
    fun fromJson(value: String): DateTime = DateTime.parse(value)

    @ToJson
    fun toJson(value: DateTime): String = value.toString()
}
