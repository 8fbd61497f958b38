/*
 * Holds only the activity to act on, so any delay before it runs is up to whoever posts it.
 */
package ru.aldera.hivetaxidriverapp

import android.app.Activity
import android.content.Intent

/**
 * The close-app trampoline's last step: shows the home screen and finishes the trampoline with
 * every activity of its task, so the app is left.
 */
class DelayedStart(private val activity: Activity) : Runnable {

    override fun run() {
        val home = Intent(Intent.ACTION_MAIN)
        home.addCategory(Intent.CATEGORY_HOME)
        // NEW_TASK so the home activity opens in the launcher's own task.
        home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(home)
        activity.finishAffinity()
    }
}
