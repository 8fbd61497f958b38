/*
 * Drives the order list screen. The selected tab, the highlighted order and a revision counter are
 * kept as state flows, and state() combines them with the shared clock to rebuild the list from
 * driverData. Bus events about orders bump the revision so the list is rebuilt. Registering in
 * onCreateView and unregistering in cancelScope bound the time in which those events arrive.
 */
package orders

import app.ui.BaseScreen
import com.squareup.otto.Subscribe
import driverdata.DataComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import preferences.AppPreferences
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderUpdated
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersListChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusWishShowOrder
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import utils.TimeUtils

/**
 * The order list. Its tabs are the order views the server keeps for the driver: free orders
 * (driver.current), preorders (driver.preorders) and the driver's own orders (driver.assigned).
 * Opening an order asks the main screen (BusWishShowOrder), which shows the screen that fits the
 * order's status.
 */
class OrdersInteractor(
    orderType: Int,
    private val driverData: DataComponent,
    private val appPreferences: AppPreferences,
    private val bus: HiveBus
) : BaseScreen(), OrdersViewModel {

    /** The order type is 1-based (1 free, 2 preorders, 3 own orders); the tab is 0-based. */
    private val tab = MutableStateFlow(tabOf(orderType))
    /**
     * Id of the order marked in the list; cleared when the bus reports that order removed.
     */
    private val highlighted = MutableStateFlow<Long?>(null)
    /**
     * Carries no data: each bump makes combine emit again, so the orders are reread from
     * driverData.
     */
    private val revision = MutableStateFlow(0)

    override fun onCreateView() {
        bus.register(this)
    }

    override fun cancelScope() {
        bus.unregister(this)
        super.cancelScope()
    }

    /**
     * Every emission rereads all orders and sorts them into tabs by channelOf, so the counts and
     * the shown list come from the same snapshot. An order whose channelOf is null is counted in
     * no tab and shown in none.
     */
    override fun state(): Flow<OrdersState> =
        combine(tab, highlighted, revision, TimeUtils.timeFlowShared) { tab, highlighted, _, now ->
            val all = driverData.orders.getOrders()
            // Example: orders in channels 0, 0 and 2 give counts [2, 0, 1].
            val counts = (0 until TAB_COUNT).map { channel -> all.count { driverData.orders.channelOf(it.id) == channel } }
            OrdersState(
                tab,
                counts,
                all.filter { driverData.orders.channelOf(it.id) == tab },
                highlighted,
                now,
                appPreferences.currencySymbol
            )
        }

    override fun selectTab(tab: Int) {
        // Clamps an out-of-range index to the nearest end: 5 selects tab 2 and -1 selects tab 0.
        this.tab.value = tab.coerceIn(0, TAB_COUNT - 1)
    }

    /** Shows the tab of the given order type (1-based). */
    fun selectOrderType(orderType: Int) {
        tab.value = tabOf(orderType)
    }

    /** Marks the order in the list and shows the tab that holds it. */
    fun highlightOrder(orderId: Long) {
        // An order with no channel keeps the current tab but is still marked.
        driverData.orders.channelOf(orderId)?.let { tab.value = it }
        highlighted.value = orderId
    }

    override fun openOrder(orderId: Long) {
        // Marks the order locally first; the bus event then asks the main screen to show it.
        highlightOrder(orderId)
        bus.post(BusWishShowOrder(orderId))
    }

    override fun close() {
        Navigation.pop(router)
    }

    @Subscribe
    fun onBusOrdersListChanged(event: BusOrdersListChanged) {
        revision.value++
    }

    @Subscribe
    fun onBusOrderUpdated(event: BusOrderUpdated) {
        revision.value++
    }

    @Subscribe
    fun onBusOrderRemoved(event: BusOrderRemoved) {
        // Clears the mark only when the removed order is the marked one, so the list never keeps
        // an id that is gone.
        if (highlighted.value == event.orderId) highlighted.value = null
        revision.value++
    }

    companion object {
        const val TAB_COUNT = 3

        /**
         * Example: type 1 gives tab 0 and type 3 gives tab 2, while 0 and 7 are clamped to tabs 0
         * and 2.
         */
        private fun tabOf(orderType: Int) = (orderType - 1).coerceIn(0, TAB_COUNT - 1)
    }
}
