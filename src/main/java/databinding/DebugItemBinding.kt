/*
 * Binds one debug_item view: a LinearLayout root holding TextViews for time, code and message.
 * inflate and bind share the same lookup path.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/debug_item.xml. */
class DebugItemBinding private constructor(
    private val rootView: android.widget.LinearLayout,
    @JvmField val timeText: android.widget.TextView,
    @JvmField val codeText: android.widget.TextView,
    @JvmField val messageText: android.widget.TextView
) : ViewBinding {

    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DebugItemBinding {
            // Passing false means the inflater never attaches the view. The parent, if given, only
            // supplies layout params, and attachment is decided solely by the next line.
            val root = inflater.inflate(R.layout.debug_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Field names differ from the ids; for example, timeText is tv_debug_item_time.
         */
        @JvmStatic
        fun bind(rootView: View): DebugItemBinding = DebugItemBinding(
            rootView as android.widget.LinearLayout,
            rootView.findViewById<android.widget.TextView>(R.id.tv_debug_item_time)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_debug_item_code)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_debug_item_message)!!
        )
    }
}
