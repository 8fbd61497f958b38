/*
 * Meters one order. addPoint() appends each fix to the track and feeds it to the tariff counter
 * under one lock, so the stored points and the counted distance and cost always cover the same
 * fixes. The readers take the same lock. durationMillis() measures from startedAt to the newest
 * added point.
 */
package ru.aldera.hivetaxidriverapp.domain.taximeter

import com.aldera.lib.tariff.TariffInput
import com.aldera.lib.tariff.TaximeterFsm
import com.aldera.lib.tariff.TrackInput
import java.math.BigDecimal
import utils.TimeUtils

/**
 * The meter of one order under one tariff: the track driven since it started and the bonuses the
 * driver applies. The order keeps one per tariff; the finish screen sends them with
 * Order.reestimate and Order.complete.
 */
class Taximeter(
    /** The prices it counts the cost by (the tariff library's input); null when the tariff has none. */
    private val tariff: TariffInput? = null,
    /** When the meter started, on the synced clock that also stamps the track's fixes. */
    @Volatile var startedAt: Long = TimeUtils.syncedTimeMillis
) {
    /** Counts distance and cost from the track (the tariff library). */
    private val counter = TaximeterFsm(tariff ?: TariffInput())

    /** Bonuses applied to the order, null when none. */
    @Volatile
    var usedBonuses: Float? = null

    /**
     * Guarded by its own monitor; every access below goes through synchronized(track).
     */
    private val track = ArrayList<TrackPoint>()

    /** Adds a point of the track; [speed] in m/s tells driving from waiting. */
    fun addPoint(latitude: Double, longitude: Double, timeMillis: Long, speed: Float = 0f) {
        // Points are kept in call order and nothing sorts them. Callers must add them in time
        // order for "oldest first" and durationMillis() to hold.
        synchronized(track) {
            track.add(TrackPoint(latitude, longitude, timeMillis))
            counter.feed(TrackInput(timeMillis, latitude, longitude, speed, 0f))
        }
    }

    /** Metres driven so far. */
    fun distanceMeters(): Double = synchronized(track) { counter.state.distanceMeters }

    /** The cost counted so far by the tariff; null when the tariff has no prices. */
    fun cost(): BigDecimal? = synchronized(track) { if (tariff == null) null else counter.state.cost }

    /** A copy of the track, oldest point first. */
    fun trackPoints(): List<TrackPoint> = synchronized(track) { ArrayList(track) }

    /** Time since the start up to the last point, or up to now when there is no point yet. */
    fun durationMillis(): Long {
        // Uses the last added point, not the latest time. For example, startedAt 1000 with a last
        // point at 61000 gives 60000 ms.
        val end = synchronized(track) { track.lastOrNull()?.time } ?: TimeUtils.syncedTimeMillis
        // Clamped so a start after the end gives 0. For example, startedAt 2000 with no points
        // while the clock reads 1500 gives 0, not -500. Changing startedAt affects only this
        // result, not the counter.
        return (end - startedAt).coerceAtLeast(0L)
    }
}
