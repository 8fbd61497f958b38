/*
 * After one minute, emits PermissionDenied on the monitor's status flow if permission is still
 * missing, then cancels and clears the monitor's retry job.
 */
package ru.aldera.hivetaxidriverapp.data.location

import kotlinx.coroutines.delay
import state.LocationState.PermissionDenied

private const val ONE_MINUTE_IN_MILLIS = 60000L

internal class CheckPermissionJob(
    private val monitor: LocationMonitorImpl,
) {
    suspend fun run() {
        delay(ONE_MINUTE_IN_MILLIS)
        if (!monitor.hasPermission()) {
            monitor.statusFlow.emit(PermissionDenied)
        }
        monitor.retryJob?.cancel()
        monitor.retryJob = null
    }
}
