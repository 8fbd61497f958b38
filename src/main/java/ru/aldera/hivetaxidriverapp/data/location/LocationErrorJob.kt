/*
 * After three minutes, emits Timeout on the monitor's status flow if no location is stored yet,
 * then always cancels and clears the monitor job.
 */
package ru.aldera.hivetaxidriverapp.data.location

import kotlinx.coroutines.delay
import state.LocationState.Timeout

private const val THREE_MINUTES_IN_MILLIS = 180000L

internal class LocationErrorJob(
    private val monitor: LocationMonitorImpl,
) {
    suspend fun run() {
        delay(THREE_MINUTES_IN_MILLIS)
        if (monitor.lastLocation.get() == null) {
            monitor.statusFlow.emit(Timeout)
        }
        monitor.monitorJob?.cancel()
        monitor.monitorJob = null
    }
}
