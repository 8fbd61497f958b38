package ru.aldera.hivetaxidriverapp.ribs.registration.request

/**
 * Body of POST /api/driver-app/2.0/driver/submit, as the registration wizard fills it.
 * birthDate is "yyyy-MM-ddT00:00:00-00:00"; phone is the country prefix and digits.
 * The wizard sends type 0 and no car.
 */
class RegistrationRequest(
    val firstName: String?,
    val lastName: String?,
    val middleName: String?,
    val type: Int,
    val birthDate: String,
    val phone: String,
    val driverDetails: DriverDetails,
    val email: String?,
    val clientId: String?,
    val car: Any?
)
