/*
 * Keeps an app-wide clock seeded from a server timestamp and formats times in the server's zone.
 * synchronizeTime parses the timestamp, stores its zone and millis, and starts a Timer on the
 * first call. The Timer adds one second per tick and publishes the value through the StateFlow.
 * Each tick also launches a coroutine when none is pending; a minute later it restarts the Timer
 * and requests the session time again, so the clock is corrected over and over. The tick thread
 * and the coroutine both change the shared job, timer and syncedTimeMillis, and stop clears all
 * scheduling.
 */
package utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat

import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSessionTime

object TimeUtils {
    /**
     * The pending resync coroutine; null means none is scheduled, so the next tick launches one.
     */
    private var job: Job? = null
    /**
     * Null until synchronizeTime or restartTimer starts a timer, and again after stop.
     */
    private var timer: Timer? = null
    /**
     * Starts at device time and is replaced by the server time in synchronizeTime.
     */
    var syncedTimeMillis = System.currentTimeMillis()
        private set
    private val timeFlow: MutableStateFlow<Long> =
        MutableStateFlow(syncedTimeMillis)
    /**
     * Zone of the last parsed server timestamp, used by the formatters that work from millis.
     */
    var timeZone: DateTimeZone = DateTime().zone!!
        private set
    val timeFlowShared: StateFlow<Long> = timeFlow

    /** The clock flow under the names its callers use. */
    fun timeFlowShared(): StateFlow<Long> = timeFlow

    /**
     * The property timeFlowShared already has the JVM getter getTimeFlowShared, so this function
     * needs another JVM name to avoid a clash.
     */
    @JvmName("timeFlowSharedFlow")
    fun getTimeFlowShared(): StateFlow<Long> = timeFlow

    /** The synced time in milliseconds, as a function for Kotlin callers. */
    @JvmName("syncedTimeMillisNow")
    fun getSyncedTimeMillis(): Long = syncedTimeMillis

    fun formatDurationMinutes(durationHours: Double, driverId: Int): String {
        // Hours are scaled to minutes before rounding: 2.6 h with driverId 2 gives 156 / 2 = 78,
        // shown as "1:18". A driverId of 0 throws ArithmeticException.
        val minutes = (durationHours * 60).roundToInt() / driverId
        // Results below one, including negatives, are shown as "0".
        if (minutes < 1) {
            return "0"
        }
        var hours = minutes / 60
        var minutesFixed = minutes
        if (hours > 0) {
            minutesFixed %= 60
        }
        // Minutes below ten get a leading zero only when hours are shown: 65 minutes gives "1:05",
        // while 5 minutes gives "5".
        val hhmm = (if (minutesFixed >= 10 || hours <= 0) "" else "0") + minutesFixed
        if (hours > 0) {
            return "$hours:$hhmm"
        }
        return hhmm
    }

    /**
     * withOffsetParsed keeps the offset written in the string as the DateTime's zone instead of
     * converting to the default zone, which is what lets synchronizeTime take over the server's
     * zone.
     */
    fun parseDateTime2(value: String): DateTime {
        return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(value)
    }

    // ISO-8601 timestamp of the synced time; the offset is written with ":00" minutes.
    fun formatNow(): String {
        val simpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", Locale.getDefault())
        simpleDateFormat.timeZone = timeZone.toTimeZone()
        val formatted = simpleDateFormat.format(syncedTimeMillis)
        // Z prints the offset as "+0300"; cutting two characters and adding ":00" gives "+03:00",
        // but "+0530" becomes "+05:00".
        return formatted.substring(0, formatted.length - 2) + ":00"
    }

    fun formatDateTime(dateTime: DateTime): String {
        val calendar = GregorianCalendar()
        // Day and time come from the DateTime's own zone; in an English locale the result looks
        // like "5 Mar 09:07".
        calendar.timeZone = dateTime.zone.toTimeZone()
        calendar.timeInMillis = dateTime.millis
        val simpleDateFormat = SimpleDateFormat("MMM", Locale.getDefault())
        val date = Date()
        date.time = dateTime.millis
        val monthName = simpleDateFormat.format(date)
        val builder = StringBuilder()
        builder.append(String.format("%d", calendar[Calendar.DAY_OF_MONTH]))
        builder.append(" ")
        builder.append(monthName)
        builder.append(" ")
        builder.append(String.format("%02d", calendar[Calendar.HOUR_OF_DAY]))
        builder.append(":")
        builder.append(String.format("%02d", calendar[Calendar.MINUTE]))
        return builder.toString()
    }

    fun formatMinutes(minutes: Int): String {
        val hours = minutes / 60
        val minutesRemainder = minutes % 60
        // Hours are not wrapped at 24: 125 gives "02:05" and 1500 gives "25:00".
        return String.format("%02d:%02d", hours, minutesRemainder)
    }

    fun formatSyncedDateTime(): String? {
        val simpleDateFormat = SimpleDateFormat("dd MMM HH:mm:ss", Locale.getDefault())
        simpleDateFormat.timeZone = timeZone.toTimeZone()
        // A zero time is shown as "--" instead of the epoch date.
        return if (syncedTimeMillis == 0L) "--" else simpleDateFormat.format(syncedTimeMillis)
    }

    fun formatMillisDateTime(timeMillis: Long): String? {
        val simpleDateFormat = SimpleDateFormat("dd MMM HH:mm:ss", Locale.getDefault())
        simpleDateFormat.timeZone = timeZone.toTimeZone()
        return if (timeMillis == 0L) "--" else simpleDateFormat.format(timeMillis)
    }

    fun formatTime(timeMillis: Long): String? {
        val simpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        simpleDateFormat.timeZone = timeZone.toTimeZone()
        // Unlike the two methods above, a zero time gives null here rather than "--".
        return if (timeMillis == 0L) null else simpleDateFormat.format(timeMillis)
    }

    fun formatHourMinute(dateTime: DateTime): String {
        val calendar = GregorianCalendar()
        calendar.timeZone = dateTime.zone.toTimeZone()
        calendar.timeInMillis = dateTime.millis
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        return String.format("%02d:%02d", hour, minute)
    }

    /**
     * A string that cannot be parsed throws before any state changes. Later calls only correct the
     * time and zone, and the running timer keeps ticking from the new value.
     */
    fun synchronizeTime(timeString: String) {
        val dateTime = parseDateTime2(timeString)
        timeZone = dateTime.zone
        syncedTimeMillis = dateTime.millis
        if (timer == null) {
            timer = startTimer()
        }
    }

    fun restartTimer() { timer?.cancel(); timer = startTimer() }
    private fun startTimer(): Timer {
        val timer = Timer()
        // The first tick runs at once, so the clock gains 1000 ms right after every start or
        // restart.
        timer.schedule(TimeTickTask(), 0, 1000)
        return timer
    }

    fun stop() {
        // Clearing job and timer lets the next synchronizeTime start a fresh timer and a fresh
        // resync cycle.
        job?.children?.forEach { it.cancel() }
        job?.cancel()
        job = null
        timer?.cancel()
        timer = null
    }

    // After a minute, restarts the clock timer and asks the server for the session time.
    private suspend fun CoroutineScope.synchronizeTimeJob() {
        delay(60000)
        timer?.cancel()
        timer = null
        timer = startTimer()
        WSSessionTime.request()
        // cancel() marks this coroutine as cancelled but does not suspend, so the next line still
        // runs; nulling job lets the next tick schedule another resync.
        cancel()
        job = null
    }

    // Advances the synced clock by one second on every tick.
    private class TimeTickTask : TimerTask() {
        override fun run() {
            // Time moves by counting ticks, not by reading the device clock, so it stays tied to
            // the last server value.
            syncedTimeMillis += 1000
            timeFlow.value = syncedTimeMillis

            if (job == null) {
                // launch starts the coroutine right away, and job is set here so that later ticks
                // skip launching while it waits.
                job = CoroutineScope(Dispatchers.Default).launch { synchronizeTimeJob() }
                job!!.start()
            }
        }
    }
}
