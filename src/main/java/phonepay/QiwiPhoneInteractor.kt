/*
 * Handles the wallet phone screen. Closing pops it, choosing a phone pushes the bill screen on
 * top, and the tutorial opens an external video app or the browser.
 */
package phonepay

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.ui.BaseScreen
import app.ui.SettingsStore
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillComponent
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillRouter

/** Wallet top-up, first step: the phone the wallet bill goes to. */
class QiwiPhoneInteractor : BaseScreen(), SettingsStore {

    fun close() {
        Navigation.pop(router)
    }

    /**
     * The chosen phone goes on to the bill screen (amount keypad) over this one; operationId and
     * phones stay with this screen, which back returns to.
     */
    fun selectPhone(phone: String, operationId: Long, phones: List<String>) {
        // Stops a second bill screen from being pushed while one is already on the navigation
        // stack.
        if (Navigation.hasRouter("QiwiBillRouter")) return
        val bill = QiwiBillRouter(QiwiBillComponent.Builder().build(), phone)
        // The bill interactor gets its router before onCreateView, and both happen before the
        // push, so the screen is ready when it appears.
        bill.screen.router = bill
        bill.screen.onCreateView()
        Navigation.push(bill)
    }

    /** The tutorial video: the video app when there is one, else the browser. */
    fun openTutorial(link: String) {
        val context = Navigation.getContext()
        try {
            // NEW_TASK lets startActivity work with a context that is not an activity. When no app
            // handles the scheme intent, ActivityNotFoundException falls back to the web address.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$link")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=$link")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
