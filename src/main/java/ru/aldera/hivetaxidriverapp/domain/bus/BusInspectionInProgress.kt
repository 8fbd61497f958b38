/*
 * Event carrying a non-null inspection notice for the driver.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * A vehicle inspection is under way; message tells the driver about it.
 */
class BusInspectionInProgress(
    @JvmField val message: String
) {
    /**
     * Returns the same value as the public field.
     */
    fun getMessage(): String = message
}
