/*
 * Binds the stop list panel: a container for app entries and a collapse button, both found by id
 * under the LinearLayout root that inflate creates and passes to bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/stop_list.xml. */
class StopListBinding private constructor(
    private val rootView: android.widget.LinearLayout,
    @JvmField val appsContainer: android.widget.LinearLayout,
    @JvmField val collapseButton: android.widget.Button
) : ViewBinding {

    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StopListBinding {
            val root = inflater.inflate(R.layout.stop_list, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * bind can also wrap an already inflated view; it throws ClassCastException if the root is
         * not a LinearLayout and NullPointerException if either id is missing.
         */
        @JvmStatic
        fun bind(rootView: View): StopListBinding = StopListBinding(
            rootView as android.widget.LinearLayout,
            rootView.findViewById<android.widget.LinearLayout>(R.id.ll_stop_list_apps)!!,
            rootView.findViewById<android.widget.Button>(R.id.btn_stop_list_collapse)!!
        )
    }
}
