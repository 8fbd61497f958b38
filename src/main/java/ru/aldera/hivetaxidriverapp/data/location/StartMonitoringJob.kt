/*
 * Hands the whole start of monitoring to the monitor's checkState call.
 */
package ru.aldera.hivetaxidriverapp.data.location

internal class StartMonitoringJob(
    private val monitor: LocationMonitorImpl,
) {
    suspend fun run() {
        monitor.checkState()
    }
}
