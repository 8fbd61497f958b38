/*
 * Event carrying non-null push text for the driver.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * A push message with text for the driver.
 */
class BusPushNotification(
    @JvmField val text: String
) {
    /**
     * Returns the same value as the public field.
     */
    fun getText(): String = text
}
