/*
 * Binds the gps_drawer panel: a LinearLayout root with status, warning and events TextViews and
 * two Buttons, request fix and stop. Both factory methods end in bind, which resolves every view
 * once, so callers read fields instead of repeating lookups.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/gps_drawer.xml. */
class GpsDrawerBinding private constructor(
    private val rootView: android.widget.LinearLayout,
    @JvmField val tvStatus: android.widget.TextView,
    @JvmField val tvWarning: android.widget.TextView,
    @JvmField val tvEvents: android.widget.TextView,
    @JvmField val btnRequestFix: android.widget.Button,
    @JvmField val btnStop: android.widget.Button
) : ViewBinding {

    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GpsDrawerBinding {
            val root = inflater.inflate(R.layout.gps_drawer, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Field names drop the tv_gps_drawer_ and btn_gps_drawer_ prefixes of the ids. Each !!
         * throws NullPointerException when its id is missing, so the whole binding fails rather
         * than holding a partial set.
         */
        @JvmStatic
        fun bind(rootView: View): GpsDrawerBinding = GpsDrawerBinding(
            rootView as android.widget.LinearLayout,
            rootView.findViewById<android.widget.TextView>(R.id.tv_gps_drawer_status)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_gps_drawer_warning)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_gps_drawer_events)!!,
            rootView.findViewById<android.widget.Button>(R.id.btn_gps_drawer_request_fix)!!,
            rootView.findViewById<android.widget.Button>(R.id.btn_gps_drawer_stop)!!
        )
    }
}
