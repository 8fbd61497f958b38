/*
 * Listens on the HiveBus between start and stop and mirrors the connection state into
 * DataComponent. The started flag and @Synchronized make repeated or concurrent start and stop
 * calls register and unregister only once each.
 */
package session

import com.squareup.otto.Subscribe
import driverdata.DataComponent
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderViewApply
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectionStateChanged
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

/**
 * Keeps the driver's data in step with the server while driving: records whether the socket is
 * authenticated, stamps DataComponent.lastUpdate when the session answer arrives and, on every
 * (re)connection, subscribes again to the driver's order views
 * (driver.current, driver.preorders, driver.assigned) so the order store is refilled.
 * Reached as syncController() on the app component; started and stopped with driving.
 */
class SyncController(
    private val bus: HiveBus,
    private val data: DataComponent
) {
    private var started = false

    @Synchronized
    fun start() {
        if (started) return
        started = true
        bus.register(this)
    }

    @Synchronized
    fun stop() {
        if (!started) return
        started = false
        bus.unregister(this)
        // After stop no bus event can update the flag, so it is cleared here rather than left at
        // its last value.
        data.connected = false
    }

    @Subscribe
    fun onBusConnectionStateChanged(event: BusConnectionStateChanged) {
        data.connected = event.isConnecting
        if (event.isConnecting) {
            // The session answer has arrived: the driver's state is now the server's.
            data.markUpdated()
            // Runs on every connect event, not only the first, so a reconnect asks for all three
            // views again.
            ORDER_VIEWS.forEach { WSOrderViewApply.request(it) }
        }
    }

    private companion object {
        val ORDER_VIEWS = listOf("driver.current", "driver.preorders", "driver.assigned")
    }
}
