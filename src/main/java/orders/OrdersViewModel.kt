/*
 * The view collects state() and reports tab picks, order taps and close. OrdersInteractor, which
 * implements it, clamps tab indexes and routes opened orders over the bus.
 */
package orders

import app.ui.SettingsStore
import kotlinx.coroutines.flow.Flow

/** View contract of the order list. */
interface OrdersViewModel : SettingsStore {

    /** What the list shows now; emitted again on every order change and every second. */
    fun state(): Flow<OrdersState>

    /** 0 free orders, 1 preorders, 2 the driver's own orders. */
    fun selectTab(tab: Int)

    fun openOrder(orderId: Long)

    fun close()
}
