/*
 * Keeps the shared order store in step with one server order view. The initial message and the
 * update message take the same path. The view name picks a channel, and the orders in the message
 * are created or updated through applyTo and put under that channel. Ids to drop are then removed,
 * but only if they still belong to this channel. Each change posts its own bus event, and one
 * summary pair follows when anything changed.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events

import com.google.gson.annotations.SerializedName
import driverdata.OrderInfo
import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Order
import ru.aldera.hivetaxidriverapp.domain.bus.BusNeedConfirmationOrder
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderAdded
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderUpdated
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersListChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentTypeChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusPreorderTimeChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrders

/**
 * Order.view.initialized and Order.view.updated: the orders of one view (params.name). The
 * initialized message holds the whole view; an update holds the changed orders and the ids that
 * left the view. The order store is brought in line and each change is posted.
 */
class WSMethodOrdersViewUpdated : WSMessage() {
    @SerializedName("method")
    @JvmField
    var method: String? = null

    @SerializedName("params")
    @JvmField
    var params: Params? = null

    class Params {
        @SerializedName("name") @JvmField var name: String? = null
        @SerializedName("orders") @JvmField var orders: List<WS_Order>? = null
        @SerializedName("removed") @JvmField var removed: List<Long>? = null
    }

    override fun handle() {
        super.handle()
        val params = params ?: return
        // An unknown or missing view name drops the whole message; "driver.preorders", for
        // example, gives channel 1.
        val channel = channelOf(params.name) ?: return
        val store = AppServices.dataComponent().orders
        val bus = AppServices.eventBus()
        val changed = HashSet<Long>()

        // Copied into a mutable list so that the initial snapshot can add the ids it makes stale.
        val removed = ArrayList<Long>(params.removed.orEmpty())
        if (method == "Order.view.initialized") {
            // The whole view was sent: orders of this view that are not in it are gone.
            val present = params.orders.orEmpty().map { it.id }.toSet()
            // For example, if the store holds 10 and 11 in this channel and the snapshot lists 11
            // and 12, then 10 is queued for removal, 11 is updated and 12 is added.
            store.getOrders().filter { store.channelOf(it.id) == channel && it.id !in present }
                .forEach { removed.add(it.id) }
        }

        params.orders.orEmpty().forEach { wsOrder ->
            val existing = store.getOrder(wsOrder.id)
            if (existing == null) {
                val order = OrderInfo(wsOrder.id)
                wsOrder.applyTo(order)
                store.put(order, channel)
                bus.post(BusOrderAdded(order, channel))
                if (order.status == 7) bus.post(BusNeedConfirmationOrder(order.id))
            } else {
                // Read before applyTo, which changes this same object, so the comparisons below
                // see the old values.
                val oldStatus = existing.status
                val oldPayment = existing.paymentType
                val oldStart = existing.startTime
                wsOrder.applyTo(existing)
                // Stored again under this channel, which is what the removal step below checks
                // with channelOf.
                store.put(existing, channel)
                bus.post(BusOrderUpdated(existing))
                // Posted only when the status changes into 7, so repeated updates that stay at 7
                // do not post it again.
                if (existing.status == 7 && oldStatus != 7) bus.post(BusNeedConfirmationOrder(existing.id))
                // No event is posted when the old payment type was null.
                if (oldPayment != null && oldPayment != existing.paymentType) bus.post(BusPaymentTypeChanged(existing.id))
                // A preorder (channel 1) whose time moved.
                if (channel == 1 && oldStart != existing.startTime) bus.post(BusPreorderTimeChanged(existing.id))
            }
            changed.add(wsOrder.id)
        }

        removed.forEach { id ->
            // An order that has moved to another view (or is on offer) stays.
            if (store.channelOf(id) != channel) return@forEach
            val order = store.remove(id) ?: return@forEach
            // The flag tells subscribers whether the driver completed or declined the order.
            bus.post(BusOrderRemoved(id, channel, order.completedByDriver || order.declinedByDriver))
            changed.add(id)
        }

        // Called for every message with a known view, even when nothing changed.
        AppServices.dataComponent().markUpdated()
        if (changed.isNotEmpty()) {
            bus.post(BusOrdersListChanged())
            // changed is a set, so an id that was both updated and removed is listed once.
            bus.post(BusUpdateOrders(changed))
        }
    }

    /**
     * Maps view names to the channel numbers that the store and the bus events use.
     */
    private fun channelOf(name: String?): Int? = when (name) {
        "driver.current" -> 0
        "driver.preorders" -> 1
        "driver.assigned" -> 2
        else -> null
    }
}
