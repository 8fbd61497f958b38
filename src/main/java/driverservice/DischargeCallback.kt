/*
 * A cancel callback for the default dialog; running it sends a discharging request with true for
 * the order id given at construction.
 */
package driverservice

import defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrdersDischarging
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverServiceRouter

/** The driver declined new orders during this order: discharging is turned on for it. */
class DischargeCallback(private val router: DriverServiceRouter, private val orderId: Long) :
    DefaultDialogInteractor.CancelCallback {

    override fun run() {
        WSOrdersDischarging.request(orderId, true)
    }
}
