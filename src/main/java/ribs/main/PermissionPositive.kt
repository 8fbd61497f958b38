/*
 * A confirm callback that sends the driver to this app's page in the system settings.
 */
package ribs.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import defaultdialog.DefaultDialogInteractor

/** Opens the app's system settings, where the permission is granted. */
class PermissionPositive(private val activity: Activity) : DefaultDialogInteractor.ConfirmCallback {

    override fun run() {
        // The package: URI carrying this app's package name selects its own details page.
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${activity.packageName}"))
        )
    }
}
