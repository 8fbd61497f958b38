/*
 * Binds one ticket tag row: a title and a SwitchButton toggle under a LinearLayout root, located
 * by bind after inflate builds the row.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.kyleduo.switchbutton.SwitchButton
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/item_ticket_tag.xml. */
class TagItemBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val checkbox: SwitchButton
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TagItemBinding {
            // Passing parent with attach false sets layout params for the parent's type while
            // still returning the row root that bind expects.
            val root = inflater.inflate(R.layout.item_ticket_tag, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A missing id or a root that is not a LinearLayout makes bind throw rather than return a
         * partly filled binding.
         */
        @JvmStatic
        fun bind(rootView: View): TagItemBinding = TagItemBinding(
            rootView as LinearLayout,
            rootView.findViewById<TextView>(R.id.tv_ticket_tag_title)!!,
            rootView.findViewById<SwitchButton>(R.id.sb_ticket_tag)!!
        )
    }
}
