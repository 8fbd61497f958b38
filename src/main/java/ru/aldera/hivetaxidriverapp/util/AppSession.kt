/*
 * Keeps registration state in static fields that live only in memory; init clears the fleet but
 * leaves registrationActive as it is, so that flag is set and cleared elsewhere.
 */
package ru.aldera.hivetaxidriverapp.util

/**
 * In-memory state of one registration visit: the fleet chosen on the registration entry screen,
 * and whether the callsign/PIN screen is open.
 */
object AppSession {
    /** Fleet the new driver registers with; null when none was chosen. */
    @JvmField
    var fleetId: Long? = null

    /** True while ActivityInitPin is alive. */
    @JvmField
    var registrationActive = false

    /** Starts a fresh visit: a fleet chosen on an earlier visit is dropped. */
    @JvmStatic
    fun init() {
        fleetId = null
    }
}
