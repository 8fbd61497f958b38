/*
 * Binds one stop row: an icon, a title and the row itself. The root LinearLayout is passed both as
 * root and as itemLayout, so both names refer to the same view, and bind finds only the icon and
 * the title by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/stop_item.xml. */
class StopItemBinding private constructor(
    private val rootView: android.widget.LinearLayout,
    @JvmField val icon: android.widget.ImageView,
    @JvmField val title: android.widget.TextView,
    @JvmField val itemLayout: android.widget.LinearLayout
) : ViewBinding {

    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StopItemBinding {
            // The row is inflated detached so the call returns the row's own root; the parent only
            // gives it layout params.
            val root = inflater.inflate(R.layout.stop_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): StopItemBinding = StopItemBinding(
            rootView as android.widget.LinearLayout,
            rootView.findViewById<android.widget.ImageView>(R.id.iv_stop_item_icon)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_stop_item_title)!!,
            rootView
        )
    }
}
