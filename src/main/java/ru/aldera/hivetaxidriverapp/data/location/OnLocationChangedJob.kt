/*
 * Processes one location fix by stamping it with the synced time and a bearing from the previous
 * fix, then posting it to the bus and the status flow. A mock fix is then reported as fake, and an
 * invalid one clears the stored location and is reported as bad. A valid fix updates the monitor's
 * shared point, location and speed and is reported as good.
 */
package ru.aldera.hivetaxidriverapp.data.location

import android.location.Location
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationFake
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNew
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewBad
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood
import state.LocationState.Bad
import state.LocationState.Fake
import state.LocationState.Good
import state.LocationState.Updated
import utils.TimeUtils

internal class OnLocationChangedJob(
    private val location: Location?,
    private val monitor: LocationMonitorImpl,
) {
    suspend fun run() {
        location?.apply {
            time = TimeUtils.getSyncedTimeMillis()
            // Without a previous fix the current bearing is written back unchanged
            bearing = monitor.lastLocation.get()?.let { prev ->
                monitor.calculateBearing(prev, this)
            } ?: bearing
        }

        // The raw update goes out before any checks, so listeners also see null, mock and bad
        // fixes.
        monitor.bus.post(BusLocationNew(location))
        monitor.statusFlow.emit(Updated(location?.let { monitor.convertLocation(it) }))

        if (location != null && location.isFromMockProvider) {
            monitor.bus.post(BusLocationFake())
            monitor.statusFlow.emit(Fake)
            return
        }

        if (!monitor.isValidLocation(location)) {
            monitor.lastLocation.set(null)
            monitor.bus.post(BusLocationNewBad())
            monitor.statusFlow.emit(Bad)
            return
        }

        // Only a valid fix reaches this point, so the pending retry and monitor jobs are cancelled
        // before the shared state is updated.
        monitor.retryJob?.cancel()
        monitor.retryJob = null
        monitor.monitorJob?.cancel()
        monitor.monitorJob = null

        val newLocation = location!!

        val newPoint = monitor.convertLocation(newLocation)
        monitor.lastPointRef.set(newPoint)
        monitor.lastLocation.set(newLocation)
        monitor.speedValue.set(newLocation.speed)

        monitor.bus.post(BusLocationNewGood(newLocation, newPoint))
        monitor.statusFlow.emit(Good(newPoint))
    }
}
