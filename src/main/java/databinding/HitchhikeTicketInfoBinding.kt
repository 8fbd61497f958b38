/*
 * Binds the hitchhike_ticket_info card: a LinearLayout root with twelve TextViews covering title,
 * subtitle, status, departure, destination, price, three option rows, comment, phone and a button.
 * inflate builds the tree and forwards it to bind, which does every lookup.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/hitchhike_ticket_info.xml. */
class HitchhikeTicketInfoBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val subtitle: TextView,
    @JvmField val status: TextView,
    @JvmField val departure: TextView,
    @JvmField val destination: TextView,
    @JvmField val price: TextView,
    @JvmField val firstOptionRow: TextView,
    @JvmField val secondOptionRow: TextView,
    @JvmField val thirdOptionRow: TextView,
    @JvmField val comment: TextView,
    @JvmField val phone: TextView,
    @JvmField val button: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HitchhikeTicketInfoBinding {
            // With attachToRoot false, the parent only provides layout params here.
            val root = inflater.inflate(R.layout.hitchhike_ticket_info, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The option fields have generic names while their ids are specific: firstOptionRow is
         * tv_ticket_info_passenger, secondOptionRow is tv_ticket_info_cargo and thirdOptionRow is
         * tv_ticket_info_package, so code filling rows by position writes into those views. All
         * twelve fields are TextViews, so order alone ties ids to fields, and each !! throws
         * NullPointerException on a missing id.
         */
        @JvmStatic
        fun bind(rootView: View): HitchhikeTicketInfoBinding = HitchhikeTicketInfoBinding(
            rootView as LinearLayout,
            rootView.findViewById<TextView>(R.id.tv_ticket_info_title)!!,
            rootView.findViewById<TextView>(R.id.tv_ticket_info_subtitle)!!,
            rootView.findViewById<TextView>(R.id.tv_ticket_info_status)!!,
            rootView.findViewById<TextView>(R.id.tv_ticket_info_departure)!!,
            rootView.findViewById<TextView>(R.id.tv_ticket_info_destination)!!,
            rootView.findViewById<TextView>(R.id.tv_ticket_info_price)!!,
            rootView.findViewById<TextView>(R.id.tv_ticket_info_passenger)!!,
            rootView.findViewById<TextView>(R.id.tv_ticket_info_cargo)!!,
            rootView.findViewById<TextView>(R.id.tv_ticket_info_package)!!,
            rootView.findViewById<TextView>(R.id.tv_ticket_info_comment)!!,
            rootView.findViewById<TextView>(R.id.tv_ticket_info_phone)!!,
            rootView.findViewById<TextView>(R.id.tv_ticket_info_button)!!
        )
    }
}
