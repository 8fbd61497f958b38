/*
 * Exposes the debug screen's Toolbar and RecyclerView from a LinearLayout root. inflate creates
 * the tree and forwards it to bind, which does all the lookups.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/debug.xml. */
class DebugBinding private constructor(
    private val rootView: android.widget.LinearLayout,
    @JvmField val toolbar: ru.aldera.hivetaxidriverapp.common.views.Toolbar,
    @JvmField val rvDebug: androidx.recyclerview.widget.RecyclerView
) : ViewBinding {

    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DebugBinding {
            val root = inflater.inflate(R.layout.debug, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * bind throws ClassCastException if the root is not a LinearLayout, and
         * NullPointerException through !! if either id is absent, so a layout edit that renames an
         * id fails at bind time.
         */
        @JvmStatic
        fun bind(rootView: View): DebugBinding = DebugBinding(
            rootView as android.widget.LinearLayout,
            rootView.findViewById<ru.aldera.hivetaxidriverapp.common.views.Toolbar>(R.id.toolbar)!!,
            rootView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_debug)!!
        )
    }
}
