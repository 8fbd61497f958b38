/*
 * A dialog confirm callback that sends the driver to the system developer settings.
 */
package ribs.main

import android.content.Context
import android.content.Intent
import android.provider.Settings
import defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter

/** Opens the developer options, where a mock-location app is switched off. */
class FakeGpsAction(private val context: Context, private val router: MainRouter) :
    DefaultDialogInteractor.ConfirmCallback {

    override fun run() {
        val intent = Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
        // Required because context may be the application rather than an activity, and Android
        // needs this flag to start an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
