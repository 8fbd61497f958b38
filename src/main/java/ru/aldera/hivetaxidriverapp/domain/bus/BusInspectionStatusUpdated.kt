/*
 * Event pairing a car id with its new inspection status text.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The inspection status of a car changed: appointed, cancel, reject or reviewed.
 */
class BusInspectionStatusUpdated(
    @JvmField val carId: Long,
    @JvmField val status: String
) {
    /**
     * These getters return the public fields unchanged.
     */
    fun getCarId(): Long = carId
    fun getStatus(): String = status
}
