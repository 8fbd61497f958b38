/*
 * Binds the home screen, a DrawerLayout root with the toolbar, a note indicator, a
 * ConnectionStateView, and the shift switch with its on and off labels. It also binds CardView
 * buttons for tariff, free ride, orders, money, stand, option, return trip and exit, plus the
 * nested home_drawer binding. inflate builds the tree and forwards it to bind, which resolves
 * every view and then binds the drawer's subtree through HomeDrawerBinding.bind. Each card keeps
 * its own icon and text fields, so callers can update a card without further lookups.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import com.kyleduo.switchbutton.SwitchButton
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.ribs.home.ConnectionStateView
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/home.xml. */
class HomeBinding private constructor(
    private val rootView: DrawerLayout,
    @JvmField val drawerLayout: DrawerLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val noteIndicator: View,
    @JvmField val connectionStateView: ConnectionStateView,
    @JvmField val flHomeShiftSwitch: FrameLayout,
    @JvmField val tvShiftOn: TextView,
    @JvmField val tvShiftOff: TextView,
    @JvmField val shiftSwitch: SwitchButton,
    @JvmField val cvTariff: CardView,
    @JvmField val ivTariff: ImageView,
    @JvmField val tvTariff: TextView,
    @JvmField val llTariffInfo: LinearLayout,
    @JvmField val ivTariffFirstLine: ImageView,
    @JvmField val tvTariffFirstLine: TextView,
    @JvmField val ivTariffSecondLine: ImageView,
    @JvmField val tvTariffSecondLine: TextView,
    @JvmField val cvFreeRide: CardView,
    @JvmField val ivTaximeter: ImageView,
    @JvmField val cvOrders: CardView,
    @JvmField val tvRouteTitle: TextView,
    @JvmField val tvRouteSubtitle: TextView,
    @JvmField val tvRouteDetails: TextView,
    @JvmField val cvMoney: CardView,
    @JvmField val tvMoney: TextView,
    @JvmField val cvStand: CardView,
    @JvmField val ivStand: ImageView,
    @JvmField val tvStand: TextView,
    @JvmField val llStandInfo: LinearLayout,
    @JvmField val tvStandFirstLine: TextView,
    @JvmField val tvStandSecondLine: TextView,
    @JvmField val cvOption: CardView,
    @JvmField val ivOption: ImageView,
    @JvmField val tvOption: TextView,
    @JvmField val tvOptionValue: TextView,
    @JvmField val cvReturnTrip: CardView,
    @JvmField val ivByTheWay: ImageView,
    @JvmField val cvExit: CardView,
    @JvmField val homeDrawer: HomeDrawerBinding
) : ViewBinding {

    override fun getRoot(): DrawerLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeBinding {
            // The parent, when present, supplies layout params to the DrawerLayout root;
            // attachment happens only through the addView below.
            val root = inflater.inflate(R.layout.home, parent, false)
            // If attachToParent is true and parent is null, the safe call skips addView and the
            // DrawerLayout is returned unattached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * findViewById also matches the view it is called on, so if the root itself carries
         * drawer_layout, drawerLayout and getRoot() return the same object; otherwise drawerLayout
         * is a descendant. Card ids use the cv_home_button_ prefix while their fields start with
         * cv; for example, cv_home_button_tariff becomes cvTariff. Every !! throws
         * NullPointerException on a missing id. homeDrawer holds a HomeDrawerBinding rather than a
         * View, and it is built last, only after its root is found by home_drawer.
         */
        @JvmStatic
        fun bind(rootView: View): HomeBinding = HomeBinding(
            rootView as DrawerLayout,
            rootView.findViewById<DrawerLayout>(R.id.drawer_layout)!!,
            rootView.findViewById<Toolbar>(R.id.toolbar)!!,
            rootView.findViewById<View>(R.id.note_indicator)!!,
            rootView.findViewById<ConnectionStateView>(R.id.connection_state_view)!!,
            rootView.findViewById<FrameLayout>(R.id.fl_home_shift_switch)!!,
            rootView.findViewById<TextView>(R.id.tv_shift_on)!!,
            rootView.findViewById<TextView>(R.id.tv_shift_off)!!,
            rootView.findViewById<SwitchButton>(R.id.shift_switch)!!,
            rootView.findViewById<CardView>(R.id.cv_home_button_tariff)!!,
            rootView.findViewById<ImageView>(R.id.iv_tariff)!!,
            rootView.findViewById<TextView>(R.id.tv_tariff)!!,
            rootView.findViewById<LinearLayout>(R.id.ll_tariff_info)!!,
            rootView.findViewById<ImageView>(R.id.iv_tariff_first_line)!!,
            rootView.findViewById<TextView>(R.id.tv_tariff_first_line)!!,
            rootView.findViewById<ImageView>(R.id.iv_tariff_second_line)!!,
            rootView.findViewById<TextView>(R.id.tv_tariff_second_line)!!,
            rootView.findViewById<CardView>(R.id.cv_home_button_free_ride)!!,
            rootView.findViewById<ImageView>(R.id.iv_taximeter)!!,
            rootView.findViewById<CardView>(R.id.cv_home_button_orders)!!,
            rootView.findViewById<TextView>(R.id.tv_route_title)!!,
            rootView.findViewById<TextView>(R.id.tv_route_subtitle)!!,
            rootView.findViewById<TextView>(R.id.tv_route_details)!!,
            rootView.findViewById<CardView>(R.id.cv_home_button_money)!!,
            rootView.findViewById<TextView>(R.id.tv_money)!!,
            rootView.findViewById<CardView>(R.id.cv_home_button_stand)!!,
            rootView.findViewById<ImageView>(R.id.iv_stand)!!,
            rootView.findViewById<TextView>(R.id.tv_stand)!!,
            rootView.findViewById<LinearLayout>(R.id.ll_stand_info)!!,
            rootView.findViewById<TextView>(R.id.tv_stand_first_line)!!,
            rootView.findViewById<TextView>(R.id.tv_stand_second_line)!!,
            rootView.findViewById<CardView>(R.id.cv_home_button_option)!!,
            rootView.findViewById<ImageView>(R.id.iv_option)!!,
            rootView.findViewById<TextView>(R.id.tv_option)!!,
            rootView.findViewById<TextView>(R.id.tv_option_value)!!,
            rootView.findViewById<CardView>(R.id.cv_home_button_return_trip)!!,
            rootView.findViewById<ImageView>(R.id.iv_by_the_way)!!,
            rootView.findViewById<CardView>(R.id.cv_home_button_exit)!!,
            HomeDrawerBinding.bind(rootView.findViewById<View>(R.id.home_drawer)!!)
        )
    }
}
