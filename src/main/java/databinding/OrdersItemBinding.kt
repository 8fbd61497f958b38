/*
 * Holds the seven TextViews of an order entry under a LinearLayout root. They are found once in
 * bind, so code that refills the entry sets text directly with no further searches. The layout can
 * be inflated through inflate, or an already inflated view can be wrapped with bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/orders_item.xml (one row of the order list). */
class OrdersItemBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val orderRowStatus: TextView,
    @JvmField val orderRowStartAddr: TextView,
    @JvmField val orderRowFinishAddr: TextView,
    @JvmField val orderInfoDtSupplyDistance: TextView,
    @JvmField val orderRowClientCost: TextView,
    @JvmField val orderRowPayment: TextView,
    @JvmField val ordersListFareShortName: TextView
) : ViewBinding {

    /**
     * Returns the LinearLayout cast in bind; this is the view placed into the list.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OrdersItemBinding {
            // The parent only shapes layout params; with attachToParent false, as a list item
            // would typically be created, nothing is added.
            val root = inflater.inflate(R.layout.orders_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): OrdersItemBinding = OrdersItemBinding(
            rootView as LinearLayout,
            rootView.findViewById<TextView>(R.id.order_row_status)!!,
            rootView.findViewById<TextView>(R.id.order_row_start_addr)!!,
            rootView.findViewById<TextView>(R.id.order_row_finish_addr)!!,
            rootView.findViewById<TextView>(R.id.order_info_dt_supply_distance)!!,
            rootView.findViewById<TextView>(R.id.order_row_client_cost)!!,
            rootView.findViewById<TextView>(R.id.order_row_payment)!!,
            rootView.findViewById<TextView>(R.id.orders_list_fare_short_name)!!
        )
    }
}
