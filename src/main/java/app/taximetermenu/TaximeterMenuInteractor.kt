/*
 * Reads the order fresh from the order store on every call, so the menu reflects the latest reply.
 * Its one action sends a request and closes without waiting for the answer.
 */
package app.taximetermenu

import app.ui.BaseScreen
import driverdata.DataComponent
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrdersDischarging

/**
 * The taximeter menu of one order. Discharging is switched with Order.discharging; the reply
 * updates the order and BusOrdersDischarging tells the taximeter.
 */
class TaximeterMenuInteractor(
    private val orderId: Long,
    private val driverData: DataComponent
) : BaseScreen(), TaximeterMenuContract {

    override fun isDischarging(): Boolean? = driverData.orders.getOrder(orderId)?.isDischarging

    override fun toggleDischarging() {
        // The order may have gone while the menu was open: then there is nothing to switch.
        val order = driverData.orders.getOrder(orderId)
        // Sends the opposite of the order's current flag.
        if (order != null) WSOrdersDischarging.request(order.id, !order.isDischarging)
        // The menu closes whether or not a request was sent.
        close()
    }

    override fun close() {
        Navigation.pop(router)
    }
}
