/*
 * Draws one order's taximeter from the shared order store and the TaximeterListener flows. The
 * order text is redrawn on creation, whenever the order id changes, and on each non-null refresh
 * pulse, which then also opens the finish screen. GPS, discharging and chat states are drawn from
 * their own flows, and all actions go to the listener.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import app.state.ConnectionState
import app.ui.BaseViewGroup
import databinding.TaximeterBinding
import di.DaggerAppComponent
import ride.taximeter.TaximeterListener
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import utils.TimeUtils
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The taximeter of one order: cost, time under way, pickup address, GPS/network state,
 * discharging, chat, calls, menu and finish. The order is re-read on every clock tick and on each
 * refresh the screen asks for.
 */
@SuppressLint("ViewConstructor")
class TaximeterView(
    binding: TaximeterBinding,
    viewModel: TaximeterListener,
    context: Context
) : BaseFrameLayout<TaximeterBinding, TaximeterListener>(binding, viewModel, context) {

    /**
     * Read through the app component on each access; App.instance must be set.
     */
    private val orders get() = (App.instance!!.getComponent() as DaggerAppComponent).dataComponent().orders

    /** Another order waiting for this driver (status 2), shown as a bar that opens it. */
    private var nextOrderId: Long? = null

    override fun onCreate() {
        super.onCreate()
        binding.apply {
            ibTaximeterMenu.setOnClickListener { viewModel.openMenu() }
            ibTaximeterCalls.setOnClickListener { viewModel.openCalls() }
            ibTaximeterChat.setOnClickListener { viewModel.joinChat() }
            tvTaximeterGps.setOnClickListener { viewModel.requestLocationSettings() }
            btnTaximeterDischarging.setOnClickListener { viewModel.startDischarging() }
            tvTaximeterNextOrder.setOnClickListener { nextOrderId?.let { viewModel.openOrderWork(it) } }
            btnTaximeterFinish.setOnClickListener {
                // Finishing needs the server: offline, the error dialog is shown instead.
                if (viewModel.isNetworkError()) viewModel.showValidateFinishError()
                else viewModel.openAddressValidation(viewModel.getOrderId(), true)
            }
        }
        bindOrder()
        // Each new order id triggers a redraw from the store, since getOrderId() is read afresh.
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.getOrderIdFlow()) { bindOrder() }
        // Pulsed once the addresses are confirmed: the order is finished.
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.getRefreshTriggerFlow()) {
            // A null value is not a pulse and is skipped.
            if (this != null) {
                bindOrder()
                viewModel.openOrderFinish(viewModel.getOrderId())
            }
        }
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.getGpsStateFlow()) { bindConnection(this) }
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.getChatJoinedStateFlowOut()) { bindDischarging(this) }
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.getChatJoinedFlowOut()) { bindChat(this) }
    }

    private fun bindOrder() {
        val orderId = viewModel.getOrderId()
        // A missing order leaves the last drawn values in place.
        val order = orders.getOrder(orderId) ?: return
        // The meter's count once the ride is underway; before that the order's own cost and age.
        val meter = order.taximeter.get()
        // A meter cost of 150.50 shows "150.5" and 200.00 shows "200". Without a meter it shows
        // the order's price, then the not-available text.
        binding.tvTaximeterCost.text = meter?.cost()?.stripTrailingZeros()?.toPlainString() ?: order.price() ?: resources.getString(R.string.not_available)
        // Clamped at 0, so a start time ahead of the synced clock shows 00:00:00.
        val seconds = ((meter?.durationMillis() ?: (TimeUtils.syncedTimeMillis - order.startTime.millis)) / 1000).coerceAtLeast(0)
        // 3725 s gives 01:02:05: hours, then minutes mod 60, then seconds mod 60.
        binding.tvTaximeterTime.text = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        // 1234.5 m gives 1.23 km with half-up rounding; no meter gives 0.00.
        val km = BigDecimal(meter?.distanceMeters() ?: 0.0).divide(BigDecimal(1000)).setScale(2, RoundingMode.HALF_UP)
        binding.tvTaximeterDistance.text = "${km.toPlainString()} ${resources.getString(R.string.km)}"
        binding.tvTaximeterAddress.text = order.address ?: ""
        binding.tvTaximeterAddress.isVisible = !order.address.isNullOrBlank()
        // The first other order with status 2, or null to hide the bar.
        nextOrderId = orders.getOrders().firstOrNull { it.id != orderId && it.status == 2 }?.id
        binding.tvTaximeterNextOrder.isVisible = nextOrderId != null
        // Null refreshes only the chat button's visibility and leaves its selected state.
        bindChat(null)
    }

    private fun bindConnection(state: ConnectionState) {
        binding.tvTaximeterGps.apply {
            // Only GPS and network errors are shown; every other state hides the label.
            when (state) {
                ConnectionState.GPS_ERROR -> {
                    setText(R.string.ride_gps_error)
                    visibility = View.VISIBLE
                }
                ConnectionState.NETWORK_ERROR -> {
                    setText(R.string.message_network_not_available)
                    visibility = View.VISIBLE
                }
                else -> visibility = View.GONE
            }
        }
    }

    /** Null: the discharging state is unknown, and the button is hidden. */
    private fun bindDischarging(discharging: Boolean?) {
        binding.btnTaximeterDischarging.isVisible = discharging != null
        // True shows the off label; false and null both set the on label.
        binding.btnTaximeterDischarging.setText(
            if (discharging == true) R.string.ride_discharging_off else R.string.ride_discharging_on
        )
    }

    /** The chat button shows when chat is allowed for this order; joined marks it active. */
    private fun bindChat(joined: Boolean?) {
        // Needs both the feature flag and chat being available for this order.
        binding.ibTaximeterChat.isVisible = viewModel.isFeatureEnabled() && viewModel.isChatAvailable()
        if (joined != null) binding.ibTaximeterChat.isSelected = joined
    }
}
