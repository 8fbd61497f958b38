/*
 * Event naming the car that needs inspection by id.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The car needs a vehicle inspection.
 */
class BusInspectionRequired(
    @JvmField val carId: Long
) {
    /**
     * Returns the same value as the public field.
     */
    fun getCarId(): Long = carId
}
