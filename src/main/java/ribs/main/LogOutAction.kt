/*
 * A confirm callback: App.logout() runs first, then the router closes the app, so the session ends
 * before the screen goes.
 */
package ribs.main

import defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter

/** The server ended the session: the session stops and the main screen closes. */
class LogOutAction(private val router: MainRouter) : DefaultDialogInteractor.ConfirmCallback {

    override fun run() {
        App.logout()
        router.closeApp()
    }
}
