package app.utils

import util.formatDuration

/** Durations as the taximeter shows them. */
object TimeFormatter {
    /** [seconds] as H:MM:SS, or M:SS below an hour. */
    @JvmStatic
    fun formatTime(seconds: Long): String = seconds.formatDuration()
}
