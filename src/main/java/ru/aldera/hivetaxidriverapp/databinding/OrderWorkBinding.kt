/*
 * Holds direct references to the views of the order work layout, so callers need no id lookups.
 * inflate() inflates the layout, adds it to the parent only when asked, and hands the root to
 * bind(). bind() casts the root to FrameLayout and finds each view by id. Every lookup is asserted
 * non-null, so a missing id or a different root type fails at once with an exception. The included
 * distance block gets its own OrderWorkDistanceInfoBinding. Its views are separate from
 * fowMajorDistance and fowMinorDistance, which are looked up under other ids.
 */
package ru.aldera.hivetaxidriverapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.ribs.orderwork.ActionMarkerView
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/order_work.xml. */
class OrderWorkBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val fowTopCard: LinearLayout,
    @JvmField val orderInfo: LinearLayout,
    @JvmField val orderWorkOrderNumber: TextView,
    @JvmField val orderRecipientGroup: LinearLayout,
    @JvmField val fowClientName: TextView,
    @JvmField val fowClientPhoneStatus: ImageView,
    @JvmField val fowCallStatus: ImageView,
    @JvmField val fowOrderCorporate: TextView,
    @JvmField val fowOrderNetwork: TextView,
    @JvmField val fowGroupBonusInfo: LinearLayout,
    @JvmField val orderBonusInfo: TextView,
    @JvmField val orderWorkStatus: TextView,
    @JvmField val orderWorkInfoTimer: TextView,
    @JvmField val orderWorkInfoTimerSec: TextView,
    @JvmField val fowProgressBar: ProgressBar,
    @JvmField val distanceInfo: OrderWorkDistanceInfoBinding,
    @JvmField val fowContAddressContainer: LinearLayout,
    @JvmField val fowCommentsCont: LinearLayout,
    @JvmField val fowCommentsText: TextView,
    @JvmField val orderSetTimeDelay: Button,
    @JvmField val btnFragmentOrderWorkNavigator: Button,
    @JvmField val orderWorkCancelButton: Button,
    @JvmField val orderWorkActionMarkerImg: ActionMarkerView,
    @JvmField val orderWorkActionButton: Button,
    @JvmField val fowMajorDistance: TextView,
    @JvmField val fowMinorDistance: TextView,
    @JvmField val fowTransparentContainer: FrameLayout
) : ViewBinding {

    /**
     * Narrows the ViewBinding return type to FrameLayout, the type bind() cast the root to.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OrderWorkBinding {
            // The parent is passed so the inflater can build layout params from it, but attaching
            // is always left to the next line.
            val root = inflater.inflate(R.layout.order_work, parent, false)
            // When attachToParent is true but parent is null, nothing is added and no error is
            // raised; the unattached binding is still returned.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException for the first missing id. It throws ClassCastException when
         * the root is not a FrameLayout or a found view has another class.
         */
        @JvmStatic
        fun bind(rootView: View): OrderWorkBinding = OrderWorkBinding(
            rootView as FrameLayout,
            rootView.findViewById<Toolbar>(R.id.toolbar)!!,
            rootView.findViewById<LinearLayout>(R.id.fow_top_card)!!,
            rootView.findViewById<LinearLayout>(R.id.order_info)!!,
            rootView.findViewById<TextView>(R.id.order_work_order_number)!!,
            rootView.findViewById<LinearLayout>(R.id.order_recipient_group)!!,
            rootView.findViewById<TextView>(R.id.fow_client_name)!!,
            rootView.findViewById<ImageView>(R.id.fow_client_phone_status)!!,
            rootView.findViewById<ImageView>(R.id.fow_call_status)!!,
            rootView.findViewById<TextView>(R.id.fow_order_corporate)!!,
            rootView.findViewById<TextView>(R.id.fow_order_network)!!,
            rootView.findViewById<LinearLayout>(R.id.fow_group_bonus_info)!!,
            rootView.findViewById<TextView>(R.id.order_bonus_info)!!,
            rootView.findViewById<TextView>(R.id.order_work_status)!!,
            rootView.findViewById<TextView>(R.id.order_work_info_timer)!!,
            rootView.findViewById<TextView>(R.id.order_work_info_timer_sec)!!,
            rootView.findViewById<ProgressBar>(R.id.fow_progress_bar)!!,
            OrderWorkDistanceInfoBinding.bind(rootView.findViewById<View>(R.id.distance_info)!!),
            rootView.findViewById<LinearLayout>(R.id.fow_cont_address_container)!!,
            rootView.findViewById<LinearLayout>(R.id.fow_comments_cont)!!,
            rootView.findViewById<TextView>(R.id.fow_comments_text)!!,
            rootView.findViewById<Button>(R.id.order_set_time_delay)!!,
            rootView.findViewById<Button>(R.id.btn_fragment_order_work_navigator)!!,
            rootView.findViewById<Button>(R.id.order_work_cancel_button)!!,
            rootView.findViewById<ActionMarkerView>(R.id.order_work_action_marker_img)!!,
            rootView.findViewById<Button>(R.id.order_work_action_button)!!,
            rootView.findViewById<TextView>(R.id.fow_major_distance)!!,
            rootView.findViewById<TextView>(R.id.fow_minor_distance)!!,
            rootView.findViewById<FrameLayout>(R.id.fow_transparent_container)!!
        )
    }
}
