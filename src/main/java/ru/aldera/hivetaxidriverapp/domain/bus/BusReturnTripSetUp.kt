/*
 * Holds the result privately; isSuccess() is the only way to read it.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * Reply of ReturnTrip.setUp.
 */
class BusReturnTripSetUp(
    private val success: Boolean
) {
    fun isSuccess(): Boolean = success
}
