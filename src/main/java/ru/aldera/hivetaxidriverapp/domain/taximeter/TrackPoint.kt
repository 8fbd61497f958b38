package ru.aldera.hivetaxidriverapp.domain.taximeter

import com.google.gson.annotations.SerializedName

/**
 * One point of the track a taximeter recorded; time is in epoch milliseconds. Sent to the server
 * with Order.reestimate and Order.complete.
 */
class TrackPoint(
    @SerializedName("lat") @JvmField val latitude: Double,
    @SerializedName("lng") @JvmField val longitude: Double,
    @SerializedName("time") @JvmField val time: Long
)
