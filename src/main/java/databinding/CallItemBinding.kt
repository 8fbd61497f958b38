/*
 * Binds one calls row: a LinearLayout root with its icon, title and subtitle, looked up once in
 * bind.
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

/** Binding of layout/call_item.xml. */
class CallItemBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val icon: ImageView,
    @JvmField val title: TextView,
    @JvmField val subtitle: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CallItemBinding {
            // The view is inflated detached and added to the parent only when asked, so bind
            // always gets the row itself.
            val root = inflater.inflate(R.layout.call_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A root of another type, or a missing icon, title or subtitle id, throws at once.
         */
        @JvmStatic
        fun bind(rootView: View): CallItemBinding = CallItemBinding(
            rootView as LinearLayout,
            rootView.findViewById<ImageView>(R.id.icon)!!,
            rootView.findViewById<TextView>(R.id.title)!!,
            rootView.findViewById<TextView>(R.id.subtitle)!!
        )
    }
}
