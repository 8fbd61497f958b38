/*
 * A confirm callback that only routes the main router back to home.
 */
package ribs.main

import defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter

/** After a refused shift start the driver is back on the home screen. */
class ShiftBeginAction(private val router: MainRouter) : DefaultDialogInteractor.ConfirmCallback {

    override fun run() {
        router.showHome()
    }
}
