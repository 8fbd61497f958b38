/*
 * Stores the given location, possibly null, as the monitor's last known location, then stops and
 * drops its GPS provider.
 */
package ru.aldera.hivetaxidriverapp.data.location

import android.location.Location

internal class NetworkLocationSetJob(
    private val monitor: LocationMonitorImpl,
    private val location: Location?,
) {
    suspend fun run() {
        monitor.lastKnownLocation.set(location)
        monitor.gpsProvider?.stop()
        monitor.gpsProvider = null
    }
}
