/*
 * Once the activity's screens container has laid out, this installs an insets listener that writes
 * on-screen keyboard visibility into the activity's flag, then unregisters itself.
 */
package ru.aldera.hivetaxidriverapp.ribs.main

import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class LayoutInsetsListener internal constructor(private val activity: MainActivity) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        ViewCompat.setOnApplyWindowInsetsListener(
            MainActivity.getScreensContainer(activity)
        ) { _, insets ->
            // Publishes whether the on-screen keyboard is shown
            MainActivity.getMutableFlag(activity).value = insets.isVisible(WindowInsetsCompat.Type.ime())
            insets
        }
        // Removal makes each registration from onStart install the insets listener only once.
        MainActivity.getScreensContainer(activity).viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
