package ru.aldera.hivetaxidriverapp.domain.taximeter

/**
 * The meter of one order under one tariff: the track driven since it started and the bonuses the
 * driver applies. The order keeps one per tariff; the finish screen sends them with
 * Order.reestimate and Order.complete.
 */
class Taximeter(
    /** When the meter started, in epoch milliseconds. */
    @Volatile var startedAt: Long = System.currentTimeMillis()
) {
    /** Bonuses applied to the order, null when none. */
    @Volatile
    var usedBonuses: Float? = null

    private val track = ArrayList<TrackPoint>()

    /** Adds a point of the track. */
    fun addPoint(latitude: Double, longitude: Double, timeMillis: Long) {
        synchronized(track) { track.add(TrackPoint(latitude, longitude, timeMillis)) }
    }

    /** A copy of the track, oldest point first. */
    fun trackPoints(): List<TrackPoint> = synchronized(track) { ArrayList(track) }

    /** Time since the start up to the last point, or up to now when there is no point yet. */
    fun durationMillis(): Long {
        val end = synchronized(track) { track.lastOrNull()?.time } ?: System.currentTimeMillis()
        return (end - startedAt).coerceAtLeast(0L)
    }
}
