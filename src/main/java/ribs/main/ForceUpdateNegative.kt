/*
 * A cancel callback of the force-update dialog: declining goes straight to router.closeApp().
 */
package ribs.main

import defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter

/** Without the required update the app closes. */
class ForceUpdateNegative(private val router: MainRouter) : DefaultDialogInteractor.CancelCallback {

    override fun run() {
        router.closeApp()
    }
}
