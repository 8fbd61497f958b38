package model

/** The driver's callsign and the car of the open shift; nulls while no shift is open. */
data class DriverInfo(
    val callsign: String?,
    val carModel: String?,
    val carNumber: String?
)
