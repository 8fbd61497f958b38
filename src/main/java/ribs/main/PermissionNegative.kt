/*
 * A cancel callback that ends the given activity with finish().
 */
package ribs.main

import android.app.Activity
import defaultdialog.DefaultDialogInteractor

/** Without the permission the main screen closes. */
class PermissionNegative(private val activity: Activity) : DefaultDialogInteractor.CancelCallback {

    override fun run() {
        activity.finish()
    }
}
