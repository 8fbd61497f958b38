/*
 * Wraps the inflated drawer layout and exposes its icons, labels and divider as typed fields, so
 * callers never call findViewById themselves. Control always runs inflate → bind → private
 * constructor, and bind can also be called on a drawer view inflated elsewhere. Every field is
 * resolved once, eagerly, when bind runs. After that the binding keeps strong references to those
 * views for as long as it lives.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/home_drawer.xml. */
class HomeDrawerBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val ivHomeDrawerCallsign: ImageView,
    @JvmField val tvHomeDrawerCallsign: TextView,
    @JvmField val ivHomeDrawerCar: ImageView,
    @JvmField val tvHomeDrawerCarModel: TextView,
    @JvmField val tvHomeDrawerCarNumber: TextView,
    @JvmField val tvHomeDrawerNote: TextView,
    @JvmField val tvHomeDrawerNotifications: TextView,
    @JvmField val ivHomeDrawerPrinono: ImageView,
    @JvmField val tvHomeDrawerPrinono: TextView,
    @JvmField val certificateDivider: View,
    @JvmField val ivHomeDrawerCertificate: ImageView,
    @JvmField val tvHomeDrawerCertificate: TextView,
    @JvmField val ivHomeDrawerSupport: ImageView,
    @JvmField val tvHomeDrawerSupport: TextView,
    @JvmField val tvHomeDrawerHelp: TextView,
    @JvmField val tvHomeDrawerAbout: TextView,
    @JvmField val tvHomeDrawerSettings: TextView,
    @JvmField val tvHomeDrawerDebug: TextView,
    @JvmField val tvHomeDrawerVersion: TextView
) : ViewBinding {

    /**
     * Returns the same LinearLayout that bind cast and stored. Callers add this view to a
     * container or set it as content; the binding owns no other root.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeDrawerBinding {
            // Passing parent with attachToRoot false lets the inflater build layout params from
            // parent without adding the view, so the root is sized correctly even if it is
            // attached later.
            val root = inflater.inflate(R.layout.home_drawer, parent, false)
            // Attaching is done by hand and only on request. If parent is null, the flag is
            // silently ignored and the root stays detached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The constructor arguments are positional and most are TextViews, so a reordered lookup
         * still compiles but binds the wrong view. A root that is not a LinearLayout throws
         * ClassCastException. Any missing id throws NullPointerException before a binding exists.
         */
        @JvmStatic
        fun bind(rootView: View): HomeDrawerBinding = HomeDrawerBinding(
            rootView as LinearLayout,
            rootView.findViewById<ImageView>(R.id.iv_home_drawer_callsign)!!,
            rootView.findViewById<TextView>(R.id.tv_home_drawer_callsign)!!,
            rootView.findViewById<ImageView>(R.id.iv_home_drawer_car)!!,
            rootView.findViewById<TextView>(R.id.tv_home_drawer_car_model)!!,
            rootView.findViewById<TextView>(R.id.tv_home_drawer_car_number)!!,
            rootView.findViewById<TextView>(R.id.tv_home_drawer_note)!!,
            rootView.findViewById<TextView>(R.id.tv_home_drawer_notifications)!!,
            rootView.findViewById<ImageView>(R.id.iv_home_drawer_prinono)!!,
            rootView.findViewById<TextView>(R.id.tv_home_drawer_prinono)!!,
            rootView.findViewById<View>(R.id.certificate_divider)!!,
            rootView.findViewById<ImageView>(R.id.iv_home_drawer_certificate)!!,
            rootView.findViewById<TextView>(R.id.tv_home_drawer_certificate)!!,
            rootView.findViewById<ImageView>(R.id.iv_home_drawer_support)!!,
            rootView.findViewById<TextView>(R.id.tv_home_drawer_support)!!,
            rootView.findViewById<TextView>(R.id.tv_home_drawer_help)!!,
            rootView.findViewById<TextView>(R.id.tv_home_drawer_about)!!,
            rootView.findViewById<TextView>(R.id.tv_home_drawer_settings)!!,
            rootView.findViewById<TextView>(R.id.tv_home_drawer_debug)!!,
            rootView.findViewById<TextView>(R.id.tv_home_drawer_version)!!
        )
    }
}
