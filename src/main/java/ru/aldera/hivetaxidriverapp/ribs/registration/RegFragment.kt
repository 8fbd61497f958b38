/*
 * Shared helpers for the registration steps. Progress calls reach the host only when it is an
 * ActivityRegistration, and error toasts need an attached context.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration

import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * Base of the registration steps shown by ActivityRegistration. Progress goes to the host's
 * progress frame; errors are shown as long toasts. Calls made after the step has left its host
 * (late network answers) do nothing.
 */
open class RegFragment : Fragment() {

    fun showProgress() {
        (activity as? ActivityRegistration)?.showProgress()
    }

    fun hideProgress() {
        (activity as? ActivityRegistration)?.hideProgress()
    }

    fun showError(message: String?) {
        val context = context ?: return
        // Null or empty messages show nothing, so server errors without text are dropped.
        if (message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    fun showErrorResource(resId: Int) {
        val context = context ?: return
        showError(context.getString(resId))
    }
}
