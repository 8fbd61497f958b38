package model

import org.joda.time.DateTime

/** A client's reported position (longitude first, as the server sends it) and its time. */
data class OrderLocation(
    val longitude: Double,
    val latitude: Double,
    val time: DateTime
) {
    /** Same place and time; DateTime is compared by instant so zones do not matter. */
    fun sameAs(other: OrderLocation): Boolean =
        longitude == other.longitude && latitude == other.latitude && time.millis == other.time.millis
}
