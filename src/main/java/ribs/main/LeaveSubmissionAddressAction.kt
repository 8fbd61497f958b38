/*
 * A confirm callback that holds the order id until the dialog is confirmed.
 */
package ribs.main

import defaultdialog.DefaultDialogInteractor
import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.domain.bus.BusWishShowOrder

/** The driver goes back to work on the order whose pickup address he is leaving. */
class LeaveSubmissionAddressAction(private val orderId: Long) : DefaultDialogInteractor.ConfirmCallback {

    /**
     * Only posts BusWishShowOrder with the saved id on the app bus; opening the order is left to
     * its subscribers.
     */
    override fun run() {
        (App.instance.appComponent as DaggerAppComponent).hiveBus().post(BusWishShowOrder(orderId))
    }
}
