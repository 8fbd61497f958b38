/*
 * Binds the order-finish layout: a FrameLayout root, a Toolbar, five LinearLayout sections, four
 * TextViews, a completion Button and a ProgressBar. All twelve children are resolved in bind, in
 * the exact order of the constructor's parameters. The result is returned ready to use from either
 * inflate or bind. Holding the sections as fields lets callers add rows to or hide the body,
 * bonuses, check, totals and route sections without searching the tree again.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/order_finish.xml. */
class OrderFinishBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val toolbarOrderFinish: Toolbar,
    @JvmField val llOrderFinishBody: LinearLayout,
    @JvmField val tvOrderFinishTotal: TextView,
    @JvmField val tvOrderFinishEdit: TextView,
    @JvmField val llOrderFinishBonuses: LinearLayout,
    @JvmField val tvOrderFinishBonuses: TextView,
    @JvmField val tvOrderFinishPayment: TextView,
    @JvmField val llOrderFinishCheck: LinearLayout,
    @JvmField val llOrderFinishTotals: LinearLayout,
    @JvmField val llOrderFinishRoute: LinearLayout,
    @JvmField val btnOrderFinishComplete: Button,
    @JvmField val pbOrderFinish: ProgressBar
) : ViewBinding {

    /**
     * Returns the FrameLayout root that bind cast; it is the view to attach or display.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OrderFinishBinding {
            // The parent is passed only so the inflater can create matching layout params; the
            // view is not added to it here.
            val root = inflater.inflate(R.layout.order_finish, parent, false)
            // If parent is null, nothing is attached even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): OrderFinishBinding = OrderFinishBinding(
            rootView as FrameLayout,
            rootView.findViewById<Toolbar>(R.id.toolbar_order_finish)!!,
            rootView.findViewById<LinearLayout>(R.id.ll_order_finish_body)!!,
            rootView.findViewById<TextView>(R.id.tv_order_finish_total)!!,
            rootView.findViewById<TextView>(R.id.tv_order_finish_edit)!!,
            rootView.findViewById<LinearLayout>(R.id.ll_order_finish_bonuses)!!,
            rootView.findViewById<TextView>(R.id.tv_order_finish_bonuses)!!,
            rootView.findViewById<TextView>(R.id.tv_order_finish_payment)!!,
            rootView.findViewById<LinearLayout>(R.id.ll_order_finish_check)!!,
            rootView.findViewById<LinearLayout>(R.id.ll_order_finish_totals)!!,
            rootView.findViewById<LinearLayout>(R.id.ll_order_finish_route)!!,
            rootView.findViewById<Button>(R.id.btn_order_finish_complete)!!,
            rootView.findViewById<ProgressBar>(R.id.pb_order_finish)!!
        )
    }
}
