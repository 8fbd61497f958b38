/*
 * Looks the order up again in the stored orders on every tick and action instead of keeping a
 * copy, so server changes appear at once. offer() combines the shared time flow with the waiting
 * flag and maps each pair to an OfferState, skipping ticks where the order has gone. onCreateView
 * registers on the bus, fixes the offer's length and starts the expiry check; cancelScope
 * unregisters.
 */
package offerrib

import android.widget.Toast
import app.ui.BaseScreen
import com.squareup.otto.Subscribe
import driverdata.DataComponent
import driverdata.OrderInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderDecline
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderOfferAccept
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderOfferDecline
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderTryTake
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderTryTake
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import utils.TimeUtils

/**
 * An order offered to the driver (accept / decline go to the server as Order.offer.accept /
 * Order.offer.decline with the offer id), or a pre-order waiting for the driver's confirmation
 * (status 7: take is Order.tryTake, decline is Order.decline). The screen closes when the driver
 * answers an offer, when a confirmation is taken, when the offer runs out and when the order
 * goes away.
 */
class OfferInteractor(
    private val orderId: Long,
    private val driverData: DataComponent,
    private val bus: HiveBus
) : BaseScreen(), OfferViewModel {

    /** Set while a take request waits for the server. */
    private val waiting = MutableStateFlow(false)

    /** The offer's length, taken when the screen opens, for the progress bar. */
    private var offerLength: Long? = null

    override fun onCreateView() {
        bus.register(this)
        val order = driverData.orders.getOrder(orderId)
        // The time left at opening: a deadline 30000 ms ahead gives 30000. A missing or already
        // passed deadline gives null, and the progress bar then stays hidden.
        offerLength = order?.offerExpiresAt?.let { it - TimeUtils.getSyncedTimeMillis() }?.takeIf { it > 0 }
        // An offer that runs out closes by itself.
        TimeUtils.timeFlowShared.onEach { now ->
            val deadline = driverData.orders.getOrder(orderId)?.offerExpiresAt
            // Only offers close when the deadline passes; a confirmation stays open whatever its
            // deadline is.
            if (deadline != null && !isConfirmation() && now >= deadline) close()
        }.launchIn(scope)
    }

    override fun cancelScope() {
        bus.unregister(this)
        super.cancelScope()
    }

    /**
     * combine emits when either a tick or the waiting flag changes, so the take button's state
     * updates without waiting for the next second.
     */
    override fun offer(): Flow<OfferState> =
        combine(TimeUtils.timeFlowShared, waiting) { now, busy ->
            driverData.orders.getOrder(orderId)?.let { stateOf(it, now, busy) }
        }.mapNotNull { it }

    override fun accept() {
        // An order that has vanished just closes the screen.
        val order = driverData.orders.getOrder(orderId) ?: return close()
        if (order.status == STATUS_NEEDS_CONFIRMATION) {
            // Repeated taps are ignored while a take is pending; the flag clears only when the bus
            // reply arrives.
            if (waiting.value) return
            waiting.value = true
            WSOrderTryTake.request(orderId)
        } else {
            // The offer is answered and the screen closes at once, without waiting for a reply; an
            // order without offerId just closes.
            order.offerId?.let { WSOrderOfferAccept.request(it) }
            close()
        }
    }

    override fun decline() {
        val order = driverData.orders.getOrder(orderId) ?: return close()
        if (order.status == STATUS_NEEDS_CONFIRMATION) {
            // Marks the stored order as declined by the driver before the request goes out.
            order.declinedByDriver = true
            WSOrderDecline.request(orderId)
        } else {
            order.offerId?.let { WSOrderOfferDecline.request(it) }
        }
        close()
    }

    @Subscribe
    fun onBusOrderTryTake(event: BusOrderTryTake) {
        // Only a reply to this screen's own take request shows the toast and closes the screen.
        if (!waiting.value) return
        waiting.value = false
        Toast.makeText(Navigation.getAppContext(), R.string.foa_order_cofirm, Toast.LENGTH_LONG).show()
        close()
    }

    @Subscribe
    fun onBusOrderRemoved(event: BusOrderRemoved) {
        // Removal of other orders is ignored; only this order's removal closes the screen.
        if (event.orderId == orderId) close()
    }

    private fun isConfirmation() = driverData.orders.getOrder(orderId)?.status == STATUS_NEEDS_CONFIRMATION

    private fun close() {
        Navigation.pop(router)
    }

    private fun stateOf(order: OrderInfo, now: Long, busy: Boolean): OfferState {
        val deadline = order.offerExpiresAt
        // Seconds left, rounded up and never negative: 1500 ms gives 2, 1000 gives 1, and 0 or
        // less gives 0.
        val left = deadline?.let { ((it - now).coerceAtLeast(0L) + 999L) / 1000L }
        val length = offerLength
        // Elapsed share in thousandths. A length of 30000 with 12000 left gives 18000 × 1000 /
        // 30000 = 600. The clamp keeps the value within 0..1000 if the deadline moves.
        val progress = if (deadline != null && length != null) {
            (((length - (deadline - now)).coerceIn(0L, length) * 1000L) / length).toInt()
        } else null
        // Uses the route parts' titles and skips untitled parts. When no part has a title, it
        // falls back to the order's address alone, or to an empty list when the address is null
        // too.
        val route = order.routeParts.mapNotNull { it.title }.ifEmpty { listOfNotNull(order.address) }
        return OfferState(
            isConfirmation = order.status == STATUS_NEEDS_CONFIRMATION,
            route = route,
            distance = order.distance(),
            cost = order.price(),
            paymentType = order.paymentType,
            tariff = order.tariff?.name,
            secondsLeft = if (order.status == STATUS_NEEDS_CONFIRMATION) null else left,
            progress = if (order.status == STATUS_NEEDS_CONFIRMATION) null else progress,
            waiting = busy
        )
    }

    companion object {
        private const val STATUS_NEEDS_CONFIRMATION = 7
    }
}
