package locationstate

/**
 * Counters of the location monitor. [time] is when monitoring first ticked, [attempts] counts
 * recoveries, [successes]/[failures] count recoveries while in GPS / network mode, [mode] is the
 * provider mode in use (0 = network, 1 = GPS).
 */
data class LocationStatus(
    val time: Long,
    val attempts: Int,
    val successes: Int,
    val failures: Int,
    val mode: Byte
)
