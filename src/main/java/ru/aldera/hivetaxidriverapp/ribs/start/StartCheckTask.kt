/*
 * Timer task that waits for the driver state to receive its first update, then opens the main
 * screen on the UI thread.
 */
package ru.aldera.hivetaxidriverapp.ribs.start

import di.AppComponentImpl
import java.util.TimerTask
import ru.aldera.hivetaxidriverapp.App

class StartCheckTask internal constructor(private val activity: ActivityStart) : TimerTask() {

    companion object {
        const val initialValue = 0
    }

    override fun run() {
        var checked = false
        val component = App.instance.appComponent as AppComponentImpl
        // lastUpdate still equal to -1 counts as not yet loaded, so the task keeps polling.
        checked = checked || component.driverState().lastUpdate != -1L
        if (checked) {
            activity.runOnUiThread { ActivityStart.requireScreen(activity) }
            // Cancelling after posting the call ensures requireScreen is queued only once, even
            // though the Timer keeps firing.
            cancel()
        }
    }
}
