/*
 * Binds hitchhike_ticket_tags: a LinearLayout root holding the ll_ticket_tags container and a
 * cancel TextView. inflate and bind return the same two fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/hitchhike_ticket_tags.xml. */
class HitchhikeTicketTagsBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val container: LinearLayout,
    @JvmField val cancel: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HitchhikeTicketTagsBinding {
            val root = inflater.inflate(R.layout.hitchhike_ticket_tags, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The container field comes from ll_ticket_tags, not from the root. Both lookups throw
         * NullPointerException through !! when their id is absent, and the cast throws
         * ClassCastException for a root of another type.
         */
        @JvmStatic
        fun bind(rootView: View): HitchhikeTicketTagsBinding = HitchhikeTicketTagsBinding(
            rootView as LinearLayout,
            rootView.findViewById<LinearLayout>(R.id.ll_ticket_tags)!!,
            rootView.findViewById<TextView>(R.id.tv_ticket_tags_cancel)!!
        )
    }
}
