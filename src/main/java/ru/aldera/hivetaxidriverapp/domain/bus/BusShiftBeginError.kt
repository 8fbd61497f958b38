/*
 * Event pairing a refusal message, which may be null, with non-null JSON data.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

import com.google.gson.JsonElement

/**
 * Shift.begin was refused; data holds {cause, comment}.
 */
class BusShiftBeginError(
    @JvmField val message: String?,
    @JvmField val data: JsonElement
) {
    /**
     * Both getters return the public fields unchanged.
     */
    fun getMessage(): String? = message
    fun getData(): JsonElement = data
}
