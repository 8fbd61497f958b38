/*
 * Declares what the order-finish screen must offer its caller: progress and back navigation, the
 * order and its id, and flows of cost state and reestimates. It also covers keyboard hiding,
 * cost-validity and editability checks.
 */
package app.orderfinish

import rib.BaseView
import data.OrderInfo
import kotlinx.coroutines.flow.Flow
import ordercost.CostState
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_OrderReestimate

interface OrderFinishView : BaseView {

    fun showProgress()

    fun navigateBack()

    fun getOrderId(): String

    fun observeCostState(): Flow<CostState>

    fun isCostValid(): Boolean

    fun hideKeyboard()

    /**
     * May return null, so callers must handle the case where no order is set.
     */
    fun getOrder(): OrderInfo?

    fun observeReestimates(): Flow<WS_OrderReestimate?>

    fun showReestimateError()

    fun isEditable() : Boolean
}
