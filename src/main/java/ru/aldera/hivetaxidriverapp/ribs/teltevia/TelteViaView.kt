/*
 * Shows one order's running taximeter. The order is looked up by id in the app-wide orders store
 * on every tick, so cost and elapsed time are recomputed each time rather than held in the view.
 * onCreate wires the buttons, builds the map and subscribes to ticks, connection state,
 * discharging, chat and the finish trigger. The camera starts following the driver's position only
 * after the map reports ready. Resume, pause and destroy are passed on to the map so that it lives
 * as long as the view.
 */
package ru.aldera.hivetaxidriverapp.ribs.teltevia

import orderdetails.ViewClickDispatcher
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.ui.BaseViewGroup
import com.google.android.gms.maps.model.LatLng
import databinding.TelteViaBinding
import java.math.BigDecimal
import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.domain.taximeter.Amount
import ru.aldera.hivetaxidriverapp.ribs.maps.CommonMapView
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import status.ConnectionState
import teltevia.TelteViaContract
import utils.TimeUtils

/**
 * The hive taximeter of one order: the map with the driver's position, cost and time under way,
 * connection state, discharging, chat, calls, order details, late arrival, cancel and finish.
 * Finishing first validates the addresses; once they are confirmed the finish screen opens with
 * the taximeter's cost.
 */
@SuppressLint("ViewConstructor")
class TelteViaView(
    binding: TelteViaBinding,
    viewModel: TelteViaContract,
    context: Context
) : BaseFrameLayout<TelteViaBinding, TelteViaContract>(binding, viewModel, context), CommonMapView.MapReadyCallback {

    /**
     * This is a getter, so the app component is looked up on every use; App.instance must be set
     * or the call throws.
     */
    private val orders get() = (App.instance!!.getComponent() as DaggerAppComponent).dataComponent().orders

    /**
     * Null until onCreate builds the map; the lifecycle methods use ?. so they do nothing before
     * that.
     */
    private var mapView: CommonMapView? = null

    override fun onCreate() {
        super.onCreate()
        // Read once and reused by the finish button and the finish trigger below, so both act on
        // the order this view was created for.
        val orderId = viewModel.getOrderId()
        binding.apply {
            // The dispatcher is built anew on each tap and fired at once.
            ibTelteViaBack.setOnClickListener { ViewClickDispatcher(this@TelteViaView, 10).onClick() }
            ibTelteViaDetails.setOnClickListener { viewModel.openOrderDetails() }
            ibTelteViaCalls.setOnClickListener { viewModel.openCalls() }
            ibTelteViaChat.setOnClickListener { viewModel.openChat() }
            tvTelteViaConnection.setOnClickListener { viewModel.requestLocationSettings() }
            btnTelteViaDischarging.setOnClickListener { viewModel.requestDischarging() }
            btnTelteViaLate.setOnClickListener { viewModel.openOrderLateArrival() }
            btnTelteViaCancel.setOnClickListener { viewModel.showCancelOrderDialog() }
            btnTelteViaFinish.setOnClickListener {
                // Finishing needs the server: offline, the error dialog is shown instead.
                if (viewModel.hasNetworkError() || !viewModel.hasNetwork()) viewModel.showFinishOrderError()
                else viewModel.openAddressValidation(orderId, true)
            }
        }
        // The builder takes the map name and is given the tiles URL as its API key. This view is
        // the ready callback, so onMapReady starts the camera tracking.
        mapView = CommonMapView.Builder(viewModel.getMapName())
            .setApiKey(viewModel.getTilesUrl())
            .setDoubleTouchEnabled(true)
            .setMapReadyCallback(this)
            .build(context)
        // The map fills the whole placeholder frame.
        binding.flTelteViaMap.addView(mapView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        // Bound once now so the screen is filled before the first tick arrives.
        bindOrder()
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.observeTicks()) { bindOrder() }
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.observeConnectionState()) { bindConnection(this) }
        // A null flag hides the button, true shows the switch-off text and false shows the
        // switch-on text.
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.hasDischarging()) {
            binding.btnTelteViaDischarging.isVisible = this != null
            binding.btnTelteViaDischarging.setText(if (this == true) R.string.ride_discharging_off else R.string.ride_discharging_on)
        }
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.observeChatJoined()) {
            // Visibility is read again from isChatAvailable on every emission; the joined flag
            // drives only the selected state.
            binding.ibTelteViaChat.isVisible = viewModel.isChatAvailable()
            binding.ibTelteViaChat.isSelected = this
        }
        // Address validation succeeded: the order is finished with the taximeter's amounts.
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.observeChatRefresh()) {
            // Null emissions are ignored, and an order missing from the store skips the finish.
            if (this != null) {
                val order = orders.getOrder(orderId) ?: return@observe
                // The finish screen asks the server to re-estimate; this is the cost known so far.
                val cost = Amount(order.cost ?: BigDecimal.ZERO)
                // Bonuses are converted to BigDecimal through their string form. When there is no
                // taximeter or no bonus value, null is passed on.
                val usedBonuses = order.taximeter.get()?.usedBonuses?.let { Amount(BigDecimal(it.toString())) }
                viewModel.openOrderFinish(orderId, cost, usedBonuses)
            }
        }
    }

    fun navigateBack() = viewModel.closeRouter()

    override fun onMapReady() {
        // Subscribed only once the map is ready, so the camera is never moved on a map that is not
        // ready; null points are skipped.
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.observeLocationPoint()) {
            val point = this ?: return@observe
            mapView?.setCameraPosition(LatLng(point.latitude, point.longitude))
        }
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        // The map is paused before the base class, the reverse of the order used in onResume.
        mapView?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // The map is detached before the base view is torn down.
        mapView?.onDetach()
        super.onDestroy()
    }

    private fun bindOrder() {
        // If the order is missing from the store, the values shown last stay on screen.
        val order = orders.getOrder(viewModel.getOrderId()) ?: return
        binding.tvTelteViaCost.text = order.price() ?: resources.getString(R.string.not_available)
        // Seconds since the order started, on the synced clock, floored at zero, so a start time
        // in the future shows 00:00:00.
        val seconds = ((TimeUtils.syncedTimeMillis - order.startTime.millis) / 1000).coerceAtLeast(0)
        // Hours do not wrap at 24: 90061 seconds gives 25, 1501 % 60 = 1 and 1, which shows as
        // 25:01:01.
        binding.tvTelteViaTime.text = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        binding.ibTelteViaChat.isVisible = viewModel.isChatAvailable()
    }

    private fun bindConnection(state: ConnectionState) {
        binding.tvTelteViaConnection.apply {
            // Only GPS and network errors show the banner; every other state hides it.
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
}
