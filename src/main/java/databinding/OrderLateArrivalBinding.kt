/*
 * Binds the late-arrival layout: a LinearLayout root with a Toolbar, a LinearLayout for the delay
 * entries and a ProgressBar. All three are found once in bind so callers can add delay views and
 * toggle progress directly.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/order_late_arrival.xml. */
class OrderLateArrivalBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbarLateArrival: Toolbar,
    @JvmField val llLateArrivalDelays: LinearLayout,
    @JvmField val pbLateArrival: ProgressBar
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OrderLateArrivalBinding {
            // Attaching is decided on the next line; the inflater uses parent only for layout
            // params.
            val root = inflater.inflate(R.layout.order_late_arrival, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): OrderLateArrivalBinding = OrderLateArrivalBinding(
            rootView as LinearLayout,
            rootView.findViewById<Toolbar>(R.id.toolbar_late_arrival)!!,
            rootView.findViewById<LinearLayout>(R.id.ll_late_arrival_delays)!!,
            rootView.findViewById<ProgressBar>(R.id.pb_late_arrival)!!
        )
    }
}
