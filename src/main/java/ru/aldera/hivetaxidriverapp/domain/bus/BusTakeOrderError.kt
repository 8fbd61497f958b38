/*
 * Event carrying the reason, which may be null.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * An order could not be taken.
 */
class BusTakeOrderError(
    @JvmField val message: String?
) {
    /**
     * Returns the same value as the public field.
     */
    fun getMessage(): String? = message
}
