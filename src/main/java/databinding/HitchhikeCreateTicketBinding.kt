/*
 * Binds the hitchhike_create_ticket form: a LinearLayout root with TextViews for from, to, date,
 * time, tags, car, cost, comment and price, clear controls for tags and comment, and a create
 * control. inflate builds the tree and always hands it to bind, the only place the views are
 * resolved.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/hitchhike_create_ticket.xml. */
class HitchhikeCreateTicketBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvCreateTicketFrom: TextView,
    @JvmField val tvCreateTicketTo: TextView,
    @JvmField val tvCreateTicketDate: TextView,
    @JvmField val tvCreateTicketTime: TextView,
    @JvmField val tvCreateTicketTags: TextView,
    @JvmField val tvCreateTicketTagsClear: TextView,
    @JvmField val tvCreateTicketCar: TextView,
    @JvmField val tvCreateTicketCost: TextView,
    @JvmField val tvCreateTicketComment: TextView,
    @JvmField val tvCreateTicketCommentClear: TextView,
    @JvmField val tvCreateTicketPrice: TextView,
    @JvmField val tvCreateTicketCreate: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HitchhikeCreateTicketBinding {
            // The inflater never attaches the inflated root; attachToParent alone controls the
            // addView that follows.
            val root = inflater.inflate(R.layout.hitchhike_create_ticket, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * All twelve lookups return TextView, so only the argument order ties each id to its
         * field. Moving one line would compile yet bind, for example, tv_create_ticket_tags_clear
         * to tvCreateTicketCar. Each !! throws NullPointerException on a missing id.
         */
        @JvmStatic
        fun bind(rootView: View): HitchhikeCreateTicketBinding = HitchhikeCreateTicketBinding(
            rootView as LinearLayout,
            rootView.findViewById<TextView>(R.id.tv_create_ticket_from)!!,
            rootView.findViewById<TextView>(R.id.tv_create_ticket_to)!!,
            rootView.findViewById<TextView>(R.id.tv_create_ticket_date)!!,
            rootView.findViewById<TextView>(R.id.tv_create_ticket_time)!!,
            rootView.findViewById<TextView>(R.id.tv_create_ticket_tags)!!,
            rootView.findViewById<TextView>(R.id.tv_create_ticket_tags_clear)!!,
            rootView.findViewById<TextView>(R.id.tv_create_ticket_car)!!,
            rootView.findViewById<TextView>(R.id.tv_create_ticket_cost)!!,
            rootView.findViewById<TextView>(R.id.tv_create_ticket_comment)!!,
            rootView.findViewById<TextView>(R.id.tv_create_ticket_comment_clear)!!,
            rootView.findViewById<TextView>(R.id.tv_create_ticket_price)!!,
            rootView.findViewById<TextView>(R.id.tv_create_ticket_create)!!
        )
    }
}
