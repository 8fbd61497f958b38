/*
 * Opens the system app-details settings screen for the given package when tapped, starting it from
 * the stop-list view's context rather than from the clicked view.
 */
package app.settings

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import ru.aldera.hivetaxidriverapp.ribs.stoplist.StopListView

class AppSettingsClickListener(
    @JvmField val packageName: String,
    @JvmField val stopListView: StopListView
) : View.OnClickListener {

    override fun onClick(v: View) {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:$packageName")
        )
        stopListView.context.startActivity(intent)
    }
}
