/*
 * Converts money amounts between JSON and BigDecimal for Moshi through their text form. Moshi's
 * nextString accepts a number token as well as a string, so both 12.30 and "12.30" become
 * BigDecimal("12.30"), keeping scale 2.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.prinono

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.math.BigDecimal

/**
 * Moshi adapter that reads money amounts (JSON numbers or numeric strings) as BigDecimal without
 * going through double, and writes them back as JSON numbers.
 */
class BigDecimalAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): BigDecimal = BigDecimal(reader.nextString())

    @ToJson
    fun toJson(writer: JsonWriter, value: BigDecimal) {
        // JsonWriter.value(Number) writes the amount as a bare JSON number, not a quoted string.
        writer.value(value)
    }
}
