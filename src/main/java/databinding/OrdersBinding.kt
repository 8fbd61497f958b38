/*
 * Binds the orders list layout: a LinearLayout root with a Toolbar, three tab TextViews, the
 * RecyclerView of orders and a TextView for the empty state. Every child is found in bind, so
 * callers can switch tabs, feed the list and toggle the empty label from the fields alone.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/orders.xml. */
class OrdersBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbarOrders: Toolbar,
    @JvmField val orderTabs1: TextView,
    @JvmField val orderTabs2: TextView,
    @JvmField val orderTabs3: TextView,
    @JvmField val rvOrders: RecyclerView,
    @JvmField val tvOrdersEmpty: TextView
) : ViewBinding {

    /**
     * Returns the LinearLayout root cast in bind; the child fields are views inside it.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OrdersBinding {
            // Passing parent without attaching gives the root layout params that fit parent.
            val root = inflater.inflate(R.layout.orders, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): OrdersBinding = OrdersBinding(
            rootView as LinearLayout,
            rootView.findViewById<Toolbar>(R.id.toolbar_orders)!!,
            rootView.findViewById<TextView>(R.id.order_tabs_1)!!,
            rootView.findViewById<TextView>(R.id.order_tabs_2)!!,
            rootView.findViewById<TextView>(R.id.order_tabs_3)!!,
            rootView.findViewById<RecyclerView>(R.id.rv_orders)!!,
            rootView.findViewById<TextView>(R.id.tv_orders_empty)!!
        )
    }
}
