/*
 * Deprecated static helpers for number and duration text, view visibility, orientation and the
 * soft keyboard.
 */
package utils

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.inputmethod.InputMethodManager

@Deprecated("")
object ViewUtils {
    @JvmStatic
    fun roundToOneDecimal(f: Float): String {
        var value = f * 10
        // Rounds half up by adding one to the scaled value before truncating: 2.36 becomes 23.6,
        // then 24.6, then 24, giving "2.4".
        value = if (value - value.toInt() >= 0.5f) value + 1.0f else value
        return (value.toInt() / 10f).toString()
    }

    // Formats milliseconds as H:MM:SS, or M:SS when below an hour.
    @JvmStatic
    fun formatDuration(duration: Long): String {
        // 3,725,000 ms is 3725 s, which is 62 minutes and 5 s, so hours is 1 and the result is
        // "1:02:05"; 65,000 ms gives "1:05".
        val seconds = duration / 1000
        var minutes = (seconds / 60).toInt()
        val secondsRemainder = (seconds % 60).toInt()
        val hours = minutes / 60
        if (hours > 0) {
            minutes %= 60
        }
        val paddedMinutes = (if (minutes < 10) "0" else "") + minutes
        return (if (hours > 0) "$hours:$paddedMinutes" else "$minutes") + ":" +
            (if (secondsRemainder >= 10) "" else "0") + secondsRemainder
    }

    @JvmStatic
    fun gone(view: View) {
        view.visibility = View.GONE
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        val systemService = view.context.getSystemService(Context.INPUT_METHOD_SERVICE)
        // The type check skips the call when the service is missing or of another type.
        if (systemService is InputMethodManager) {
            systemService.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    @JvmStatic
    fun isPortrait(view: View): Boolean {
        return view.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    @JvmStatic
    fun setHidden(view: View, visibility: Boolean) {
        // Passing true hides the view with GONE, and false makes it visible.
        if (visibility) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    }

    @JvmStatic
    fun showKeyboard(editText: View) {
        // Focus comes first so that the soft input opens for this view.
        editText.requestFocus()
        val systemService = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (systemService is InputMethodManager) {
            systemService.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }
}
