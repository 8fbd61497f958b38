/*
 * Formats a count of seconds for display, dropping the hours field when the count is below one
 * hour.
 */
package util

/**
 * This many seconds as H:MM:SS, or M:SS below an hour: 3725 gives "1:02:05", 65 gives "1:05".
 * Negative values show as zero.
 */
fun Long.formatDuration(): String {
    // Clamps first, so -5 formats as 0:00.
    val seconds = coerceAtLeast(0)
    val hours = seconds / 3600
    // Minutes wrap at 60 because hours take the rest: 3725 / 60 = 62, and 62 % 60 = 2.
    val minutes = seconds / 60 % 60
    val rest = seconds % 60
    return if (hours > 0) String.format("%d:%02d:%02d", hours, minutes, rest)
    else String.format("%d:%02d", minutes, rest)
}
