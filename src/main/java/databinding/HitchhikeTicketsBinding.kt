/*
 * Binds the hitchhike_tickets screen: a LinearLayout root with back, history and create TextViews,
 * and five filter rows (from, to, date, time, tags), each paired with a clear TextView. It also
 * binds a ScrollView and the ll_tickets_list LinearLayout. inflate builds the tree and passes it
 * to bind, the single place where these fifteen views are resolved.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/hitchhike_tickets.xml. */
class HitchhikeTicketsBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvTicketsBack: TextView,
    @JvmField val tvTicketsHistory: TextView,
    @JvmField val tvTicketsCreate: TextView,
    @JvmField val tvTicketsFrom: TextView,
    @JvmField val tvTicketsFromClear: TextView,
    @JvmField val tvTicketsTo: TextView,
    @JvmField val tvTicketsToClear: TextView,
    @JvmField val tvTicketsDate: TextView,
    @JvmField val tvTicketsDateClear: TextView,
    @JvmField val tvTicketsTime: TextView,
    @JvmField val tvTicketsTimeClear: TextView,
    @JvmField val tvTicketsTags: TextView,
    @JvmField val tvTicketsTagsClear: TextView,
    @JvmField val svTickets: ScrollView,
    @JvmField val llTicketsList: LinearLayout
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HitchhikeTicketsBinding {
            // With attachToRoot false, the parent supplies layout params only; whether the root is
            // added is decided by attachToParent on the next line.
            val root = inflater.inflate(R.layout.hitchhike_tickets, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Thirteen arguments are TextViews, so the constructor order is the only thing pairing
         * each filter with its clear control. A swapped line compiles and wires, say,
         * tv_tickets_date_clear to tvTicketsTime. Every !! throws NullPointerException for a
         * missing id.
         */
        @JvmStatic
        fun bind(rootView: View): HitchhikeTicketsBinding = HitchhikeTicketsBinding(
            rootView as LinearLayout,
            rootView.findViewById<TextView>(R.id.tv_tickets_back)!!,
            rootView.findViewById<TextView>(R.id.tv_tickets_history)!!,
            rootView.findViewById<TextView>(R.id.tv_tickets_create)!!,
            rootView.findViewById<TextView>(R.id.tv_tickets_from)!!,
            rootView.findViewById<TextView>(R.id.tv_tickets_from_clear)!!,
            rootView.findViewById<TextView>(R.id.tv_tickets_to)!!,
            rootView.findViewById<TextView>(R.id.tv_tickets_to_clear)!!,
            rootView.findViewById<TextView>(R.id.tv_tickets_date)!!,
            rootView.findViewById<TextView>(R.id.tv_tickets_date_clear)!!,
            rootView.findViewById<TextView>(R.id.tv_tickets_time)!!,
            rootView.findViewById<TextView>(R.id.tv_tickets_time_clear)!!,
            rootView.findViewById<TextView>(R.id.tv_tickets_tags)!!,
            rootView.findViewById<TextView>(R.id.tv_tickets_tags_clear)!!,
            rootView.findViewById<ScrollView>(R.id.sv_tickets)!!,
            rootView.findViewById<LinearLayout>(R.id.ll_tickets_list)!!
        )
    }
}
