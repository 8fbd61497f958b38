/*
 * Binds the taximeter menu screen: a custom Toolbar and one text item for discharging under a
 * LinearLayout root, both looked up by bind once inflate has built the tree.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/taximeter_menu.xml. */
class TaximeterMenuBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbarTaximeterMenu: Toolbar,
    @JvmField val tvTaximeterMenuDischarging: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TaximeterMenuBinding {
            // attachToRoot is always false here so the returned view is the menu root; attaching,
            // if requested, is done on the next line with addView.
            val root = inflater.inflate(R.layout.taximeter_menu, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): TaximeterMenuBinding = TaximeterMenuBinding(
            rootView as LinearLayout,
            rootView.findViewById<Toolbar>(R.id.toolbar_taximeter_menu)!!,
            rootView.findViewById<TextView>(R.id.tv_taximeter_menu_discharging)!!
        )
    }
}
