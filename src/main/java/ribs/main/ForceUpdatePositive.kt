/*
 * A confirm callback of the force-update dialog that hands off to UpdateManager.startUpdate() and
 * keeps no state.
 */
package ribs.main

import android.app.Activity
import defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.utils.UpdateManager

/** Starts the app update. */
class ForceUpdatePositive(private val activity: Activity) : DefaultDialogInteractor.ConfirmCallback {

    override fun run() {
        UpdateManager.startUpdate()
    }
}
