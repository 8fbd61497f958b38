/*
 * Declares the order-finish screen's side of its view. The view collects flows for the used
 * bonuses and for every reestimate reply, asks about payment and editing, and triggers completion,
 * editing and the dialogs.
 */
package app.orderfinish

import app.ui.SettingsStore
import driverdata.OrderInfo
import kotlinx.coroutines.flow.Flow
import orderfinishstate.BonusesInfo
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_OrderReestimate

/**
 * What the order-finish view asks of its screen (OrderFinishInteractor).
 */
interface OrderFinishContract : SettingsStore {

    /** Sends the completion with the last cost correction and bonuses. */
    fun completeOrder()

    /** Opens the cost dialog. */
    fun editTotalCost()

    /** "cash", "cashless" or another (card) payment. */
    fun getPaymentType(): String

    /** The used bonuses; null while the order uses none. */
    fun observeCostState(): Flow<BonusesInfo?>

    /** The cost may be edited (the session's cost-edit mode is not DISABLED). */
    fun isCostValid(): Boolean

    /** Leaves the finish screen. */
    fun hideKeyboard()

    /**
     * The order being finished, or null.
     */
    fun getOrder(): OrderInfo?

    /** Every Order.reestimate reply: amount to pay, total, bonuses and the bill. */
    fun observeReestimates(): Flow<WS_OrderReestimate>

    /** Opens the bonus dialog. */
    fun showReestimateError()

    /** Cash is allowed for the driver (session config). */
    fun isEditable(): Boolean
}
