/*
 * Drives the late-arrival screen for one order through the app event bus. It registers when the
 * view is created and unregisters before its scope is cancelled. selectDelay sends the request
 * over the socket and raises the progress flag. The bus events then lower the flag, or close the
 * screen when a delay is accepted or the order is removed.
 */
package latearrival

import app.ui.BaseScreen
import com.squareup.otto.Subscribe
import driverdata.DataComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderLateArrival
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderLateArrival
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

/**
 * Reports that the driver will be late to the pickup of [orderId]: the chosen delay in minutes
 * goes to the server (Order.lateArrival); the screen closes when the server accepts it, and when
 * the order goes away.
 */
class LateArrivalInteractor(
    private val orderId: Long,
    private val driverData: DataComponent,
    private val bus: HiveBus
) : BaseScreen(), LateArrivalViewModel {

    private val progress = MutableStateFlow(false)

    override fun onCreateView() {
        // Without this registration, none of the @Subscribe handlers below would run.
        bus.register(this)
    }

    override fun cancelScope() {
        // Unregisters first, so no bus event reaches a screen whose scope is being cancelled.
        bus.unregister(this)
        super.cancelScope()
    }

    override fun delays(): List<Int> = DELAYS

    override fun progressVisible(): Flow<Boolean> = progress

    override fun selectDelay(minutes: Int) {
        // One report at a time; an order that is gone closes the screen instead.
        if (progress.value) return
        if (driverData.orders.getOrder(orderId) == null) return close()
        progress.value = true
        WSOrderLateArrival.request(orderId, minutes.toLong())
    }

    override fun close() {
        Navigation.pop(router)
    }

    /** The server answered; an error is shown by the socket layer and the driver may try again. */
    @Subscribe
    fun onBusHideProgress(event: BusHideProgress) {
        progress.value = false
    }

    @Subscribe
    fun onBusOrderLateArrival(event: BusOrderLateArrival) {
        // Closes on any accepted late arrival, without checking its order id.
        close()
    }

    @Subscribe
    fun onBusOrderRemoved(event: BusOrderRemoved) {
        // Only the removal of this screen's own order closes it.
        if (event.orderId == orderId) close()
    }

    companion object {
        /**
         * The choices offered, in minutes, in the order the view shows them.
         */
        private val DELAYS = listOf(3, 5, 10, 15, 20, 25)
    }
}
