package ru.aldera.hivetaxidriverapp.ribs.registration.request

/**
 * The driver's document, gender, fleet and district, sent inside [RegistrationRequest].
 * registrationId is the fleet chosen on the registration entry screen (null when none).
 */
class DriverDetails(
    val documentTypeId: Int,
    val documentIssuerId: Int,
    val documentCountryId: Int,
    val genderId: Int,
    val documentNumber: String,
    val registrationId: Long?,
    val districtId: Int
)
