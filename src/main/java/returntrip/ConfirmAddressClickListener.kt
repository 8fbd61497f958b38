/*
 * On confirm, this dialog callback asks the return-trip screen behind the router to send the
 * set-up request for the chosen address.
 */
package returntrip

import defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.returntrip.ReturnTripRouter

internal class ConfirmAddressClickListener(private val router: ReturnTripRouter) :
    DefaultDialogInteractor.ConfirmCallback {
    override fun run() {
        router.screen.sendReturnTripSetUp()
    }
}
