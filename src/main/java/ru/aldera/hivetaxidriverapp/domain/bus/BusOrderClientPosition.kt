/*
 * Event with one client position fix; the timestamp is kept as text and never parsed here.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * Where the client of an order is; timestamp is an ISO date-time.
 */
class BusOrderClientPosition(
    @JvmField val orderId: Long,
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val timestamp: String
) {
    /**
     * Each getter returns its public field unchanged, for callers that prefer getters.
     */
    fun getOrderId(): Long = orderId
    fun getLatitude(): Double = latitude
    fun getLongitude(): Double = longitude
    fun getTimestamp(): String = timestamp
}
