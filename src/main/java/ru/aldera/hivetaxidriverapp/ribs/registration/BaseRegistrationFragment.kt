/*
 * Gives the registration screens shown in ActivityInitPin a typed way to reach that activity, a
 * back hook, and a bus unregistration tied to the view being destroyed.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration

import androidx.fragment.app.Fragment
import ru.aldera.hivetaxidriverapp.AppServices

/**
 * Base of the screens ActivityInitPin shows (callsign, PIN). Subclasses register on the bus when
 * their view is made; the registration is dropped with the view.
 */
open class BaseRegistrationFragment : Fragment() {

    /**
     * Throws ClassCastException when the host is any other activity.
     */
    fun regActivity(): ActivityInitPin = requireActivity() as ActivityInitPin

    /** True when the screen handled back itself. */
    open fun onBackPressed(): Boolean = false

    fun handleBackPressed(): Boolean = onBackPressed()

    override fun onDestroyView() {
        AppServices.eventBus().unregister(this)
        super.onDestroyView()
    }
}
