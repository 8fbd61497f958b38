package ru.aldera.hivetaxidriverapp.data.network.rest.prinono.models

import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * The driver's own ticket. Parsed by TicketResultJsonAdapter, which Moshi finds through
 * generateAdapter.
 */
@JsonClass(generateAdapter = true)
data class TicketResult(
    val id: Long,
    val originId: Long,
    val origin: String,
    val destinationId: Long,
    val destination: String,
    val desiredDateTime: String,
    val cost: BigDecimal,
    val comment: String?,
    val tags: String?,
)
