/*
 * On confirm, this dialog callback sends the return-trip reset request through WSReturnTripReset,
 * with no arguments.
 */
package returntrip

import defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSReturnTripReset
import ru.aldera.hivetaxidriverapp.ribs.returntrip.ReturnTripRouter

internal class ResetClickListener(private val router: ReturnTripRouter) :
    DefaultDialogInteractor.ConfirmCallback {
    override fun run() {
        WSReturnTripReset.request()
    }
}
