package geo

/** A location fix reduced to what the monitor hands out. */
data class LocationPoint(
    val latitude: Double,
    val longitude: Double,
    val time: Long,
    val speed: Float,
    val bearing: Float
)
