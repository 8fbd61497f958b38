/*
 * Gets its router through inject, not its constructor, so inject must run before anything routes
 * through it. openMain forwards the whole launch intent and then finishes the activity, which
 * takes it off the back stack.
 */
package startmodule

import android.app.Activity
import app.ui.BaseScreen
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.start.StartRouter

/**
 * Screen of the start router. Once the driver state has come from the server, it hands over to the
 * main screen with the launch intent's extras (push data) and closes the start activity.
 */
class StartScreen : BaseScreen() {

    fun inject(router: StartRouter) {
        this.router = router
    }

    fun openMain(activity: Activity) {
        MainActivity.Starter.start(activity, activity.intent)
        activity.finish()
    }
}
