/*
 * Shows an order in progress to the driver and passes taps on to OrderWorkViewModel. onCreate
 * binds the current order, sets up a sliding panel with a map and subscribes to the view model's
 * action-state, order, progress and timer streams. The route, map-state and location streams are
 * subscribed only after the map reports ready through onMapReady. Each timer tick refreshes the
 * comment, countdown and button looks, and every second tick re-arms the action button; a tap on
 * that button disarms it again. The only state kept across recreation is whether the map panel is
 * expanded.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderwork

import orderdetails.ViewClickDispatcher
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.google.android.gms.maps.model.LatLng
import com.sothree.slidinguppanel.SlidingUpPanelLayout

import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import app.ui.BaseViewGroup
import ru.aldera.hivetaxidriverapp.common.views.HOrderInfoAddress2
import ru.aldera.hivetaxidriverapp.data.Order
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_RoutePartInfo
import ru.aldera.hivetaxidriverapp.databinding.OrderWorkBinding
import ru.aldera.hivetaxidriverapp.ribs.maps.CommonMapView
import ru.aldera.hivetaxidriverapp.ribs.maps.models.MapMarker
import ru.aldera.hivetaxidriverapp.ribs.maps.models.RoutePolyline
import ru.aldera.hivetaxidriverapp.ribs.orderwork.models.ActionState
import ru.aldera.hivetaxidriverapp.utils.ServerTime
import ru.aldera.hivetaxidriverapp.utils.TextViewUtils
import ru.aldera.hivetaxidriverapp.utils.isTallScreen
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * The view takes its binding and view model in the constructor, so it cannot be inflated from XML
 * and the lint check for the standard view constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
class OrderWorkView(
    private val viewBinding: OrderWorkBinding,
    viewModel: OrderWorkViewModel,
    context: Context)
    : BaseFrameLayout<OrderWorkBinding, OrderWorkViewModel>(viewBinding, viewModel, context),
    View.OnClickListener, CommonMapView.MapReadyCallback
{
    // Stays null until onCreate builds it; the route and location code checks it before drawing.
    private var mapView: CommonMapView? = null
    // These three are looked up once in onCreate; a non-null slidingPanel means panel setup has
    // already run.
    private var slidingPanel: SlidingUpPanelLayout? = null
    private var showPanelButton: View? = null
    private var hidePanelButton: View? = null

    // The action button is unlocked again after this many timer ticks
    private var actionEnabled = false
    // It counts down only on ticks where an order is present; at zero it goes back to 2 and
    // actionEnabled becomes true. Starting at 2, the flag flips on the second tick, and each tap
    // on the action button sets the count back to 2.
    private var retryCounter = 2

//    ==============================================================================================
//                                          Protected
//    ==============================================================================================

    override fun onCreate() {
        // The parent's onCreate runs before any binding view is touched.
        super.onCreate()
        viewBinding.apply {
            toolbar.setTitleRes(R.string.title_order)
            // The back button goes through ViewClickDispatcher with this view and the number 2;
            // onToolbarBack and the companion's onToolbarNavigationClick are the back handlers
            // that lead to the view model.
            toolbar.setOnBackClickListener(ViewClickDispatcher(this@OrderWorkView, 2))
            // The chat icon is added only when the view model enables chat. If it is off, the
            // toolbar gets no action icon at all.
            if (viewModel.isChatEnabled()) toolbar.setActionIcon(android.R.drawable.sym_action_chat).setActionAction { viewModel.onChatClick() }

            orderInfo.setOnClickListener { onInfoClick(it) }
            // Sets the starting visibility only; setProgressVisible can later show the bar but
            // never hides it.
            fowProgressBar.isVisible = viewModel.isProgressBarVisible()
            fowProgressBar.setOnClickListener { onTimerClick(it) }
            TextViewUtils.setupTimerViews(orderWorkInfoTimer, orderWorkInfoTimerSec)

            btnFragmentOrderWorkNavigator.setOnClickListener(this@OrderWorkView)
            orderSetTimeDelay.setOnClickListener(this@OrderWorkView)
            orderWorkCancelButton.setOnClickListener(this@OrderWorkView)
            orderWorkActionButton.setOnClickListener(this@OrderWorkView)

            // Fills the screen from the order the view model already holds, before any stream
            // emits.
            bindOrder(viewModel.order)

            // The guard keeps the panel from being set up twice and the touch listeners from being
            // attached twice if onCreate runs again on the same instance.
            if(slidingPanel == null) {
                showPanelButton = findViewById(R.id.show_panel)
                hidePanelButton = findViewById(R.id.hide_panel)
                slidingPanel = findViewById(R.id.sl_panel)

                slidingPanel!!.apply {
                    // Dragging starts disabled so touches on the panel body do not move it; only
                    // the show and hide handles turn dragging on.
                    isTouchEnabled = false
                    coveredFadeColor = ContextCompat.getColor(context,R.color.transparent)
                    shadowHeight = 0

                    // Tall screens get a taller collapsed panel, 66sdp instead of 59sdp.
                    val panelHeightResources = if (this@OrderWorkView.isTallScreen()) com.intuit.sdp.R.dimen._66sdp else com.intuit.sdp.R.dimen._59sdp
                    val panelHeight = resources.getDimensionPixelSize(panelHeightResources)
                    this.panelHeight = panelHeight

                    addPanelSlideListener(OrderWorkPanelSlideListener(this@OrderWorkView))
                }
                // Dragging of the panel is enabled once one of its handles is touched
                showPanelButton!!.apply {
                    // Returning false leaves the touch unconsumed, so the panel still gets the
                    // gesture that the handle has just enabled. performClick is called to report
                    // the touch as a click.
                    setOnTouchListener { v, _ ->
                        v.performClick()
                        slidingPanel!!.isTouchEnabled = true
                        false
                    }
                    visibility = View.VISIBLE
                }
                hidePanelButton!!.setOnTouchListener { v, _ ->
                    v.performClick()
                    slidingPanel!!.isTouchEnabled = true
                    false
                }
            }

            // On tall screens the top card is made one full screen height plus 90sdp tall.
            if (this@OrderWorkView.isTallScreen()) {
                val layoutParamsTopCard = fowTopCard.layoutParams
                layoutParamsTopCard.height =
                    Resources.getSystem().displayMetrics.heightPixels + resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._90sdp)
                fowTopCard.layoutParams = layoutParamsTopCard
            }

            // Only "OSM" and "Yandex" get an API key; "Yandex" also turns on a background tile.
            // Any other map type is built without a key.
            val mapType = viewModel.mapType()
            mapView = CommonMapView.Builder(mapType).apply {
                when (mapType) {
                    "OSM" -> {
                        setApiKey(viewModel.mapApiKey())
                    }
                    "Yandex" -> {
                        setApiKey(viewModel.mapApiKey())
                        setBackgroundTile(true)
                    }
                }
                // A saved starting map state, when there is one, becomes the map's source.
                viewModel.initialMapState()?.let { setSource(it) }
                setDoubleTouchEnabled(true)
                // This view gets the ready callback; the route and location streams are subscribed
                // in onMapReady.
                setMapReadyCallback(this@OrderWorkView)
                setPerformanceModeEnabled(true)
            }.build(context)
            // The map fills the fow_cont_maps container. The container is required, since the call
            // fails if the layout lacks it.
            findViewById<FrameLayout>(R.id.fow_cont_maps)!!.addView(mapView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

            // The comment and timer are filled once here so they are correct before the first tick
            // arrives.
            updateComment()
            updateTimer()

            // Each emission re-runs the same binder used above, so every binder must be able to
            // run many times.
            BaseViewGroup.ViewGroupHelper.observe(this@OrderWorkView, viewModel.actionState()) { applyActionState(this) }
            BaseViewGroup.ViewGroupHelper.observe(this@OrderWorkView, viewModel.orderUpdates()) { bindOrder(this) }
            BaseViewGroup.ViewGroupHelper.observe(this@OrderWorkView, viewModel.progressVisible()) { setProgressVisible(this) }

            // The timer stream drives every time-based refresh. The comment and countdown are
            // redrawn even when there is no order; the rest needs one.
            BaseViewGroup.ViewGroupHelper.observe(this@OrderWorkView, viewModel.timerTicks()) {
                updateComment()
                updateTimer()

                val order = viewModel.order ?: return@observe

                // The background is refreshed before the counter below. The tap flag flips on tick
                // two, but the enabled look appears only on tick three, unless bindOrder redraws
                // the button sooner.
                updateButtonBackground()
                val status = order.status
                // The cancel button's enabled state depends on actionEnabled, so it is re-synced
                // on ticks for statuses 2 and 3.
                if (status == 3 || status == 2){
                    updateCancelButton()
                }

                retryCounter--
                if(retryCounter == 0) {
                    retryCounter = 2
                    actionEnabled = true
                }
            }
        }

    }

    // Saves only whether the map panel is expanded, under IS_MAP_OPEN_KEY.
    override fun getSavedState(): Bundle? {
        return Bundle().also { bundle ->
            bundle.putBoolean(IS_MAP_OPEN_KEY, slidingPanel?.panelState == SlidingUpPanelLayout.PanelState.EXPANDED)
        }
    }

    // A missing key reads as false, so the panel collapses. If the panel has not been set up yet,
    // the saved value is ignored.
    override fun restoreState(state: Bundle?) {
        super.restoreState(state)
        val state = state ?: return

        state.getBoolean(IS_MAP_OPEN_KEY).also { isMapOpen ->
            slidingPanel?.panelState =
                    if(isMapOpen) SlidingUpPanelLayout.PanelState.EXPANDED
                    else SlidingUpPanelLayout.PanelState.COLLAPSED
        }
    }

//    ==============================================================================================
//                                          Public (interfaces)
//    ==============================================================================================

    override fun onClick(v: View?) {
        // Each button is matched by its view id. Ids not listed here are ignored.
        when(v?.id) {
            R.id.btn_fragment_order_work_navigator -> viewModel.onNavigatorClick()
            R.id.order_work_cancel_button -> viewModel.onCancelClick()
            R.id.order_set_time_delay -> viewModel.onSetTimeDelayClick()
            R.id.order_work_action_button -> {
                // Clearing the flag before calling the view model makes repeated taps do nothing
                // until the timer ticks re-arm the button.
                if(actionEnabled){
                    actionEnabled = false
                    retryCounter = 2
                    updateButtonBackground()
                    viewModel.onActionClick()
                }else {
                    return
                }
            }
        }
    }

//    ==============================================================================================
//                                          Public (mapReady)
//    ==============================================================================================

    override fun onMapReady() {
        // The view model is told first, then the map-dependent streams are observed.
        viewModel.apply {
            onMapViewReady()

            BaseViewGroup.ViewGroupHelper.observe(this@OrderWorkView, routes()) {
                applyRoutes(this)
            }

            BaseViewGroup.ViewGroupHelper.observe(this@OrderWorkView, mapState()) {
                // A null map state is skipped and leaves the map as it is.
                this?.let { mapState ->
                    mapView?.applyMapState(mapState)
                }
            }

            BaseViewGroup.ViewGroupHelper.observe(this@OrderWorkView, location()) {
                // A usable location moves the camera to it. If the location is null or there is no
                // map, showLastLocation is called instead, which does nothing when mapView is
                // null.
                this?.takeIf { mapView != null }?.let { location ->
                    mapView!!.setCameraPosition(LatLng(location.latitude, location.longitude))
                } ?: run {
                    mapView?.showLastLocation()
                }
            }
        }
    }

//    ==============================================================================================
//                                          Private (binders)
//    ==============================================================================================

    private fun applyRoutes(routes: ArrayList<WS_RoutePartInfo>?) {
        val order = viewModel.order
        val value = viewBinding
        // The fallback text is the "not available" string followed by the km unit. It is used for
        // every distance field the data cannot fill.
        val not_available = "${resources.getString(R.string.not_available)} ${ resources.getString(R.string.km)}"
        // Without an order or any routes, all four distance fields show the fallback and nothing
        // is drawn on the map.
        if (order == null || routes.isNullOrEmpty()) {
            value.apply {
                distanceInfo.majorDistance.text = not_available
                fowMajorDistance.text = not_available
                distanceInfo.minorDistance.text = not_available
                fowMinorDistance.text = not_available
            }
            return
        }
        // The major and minor distances come from the order, not from the route points. A blank
        // value falls back to the "not available" text.
        val majorDistance = order.distance()
        val majorText = if (majorDistance.isNullOrBlank()) not_available else "${majorDistance} ${resources.getString(R.string.km)}"
        val minorDistance = order.minorDistance
        val minorText = if (minorDistance.isNullOrBlank()) not_available else "${minorDistance} ${resources.getString(R.string.km)}"
        value.apply {
            distanceInfo.majorDistance.text = majorText
            fowMajorDistance.text = majorText
            distanceInfo.minorDistance.text = minorText
            fowMinorDistance.text = minorText
        }
        // Without a map, only the distance texts are updated.
        if (mapView == null) return
        if (viewModel.hasMajorRoute()) {
            val major = ArrayList<LatLng>()
            // Points are stored as [longitude, latitude], so index 1 becomes the latitude. For
            // example, [30.3, 59.9] becomes LatLng(59.9, 30.3).
            routes[0].points?.let {
                for (list in it) major.add(LatLng(list[1], list[0]))
            }
            mapView!!.addRoute(RoutePolyline(major, R.color.button_primary))
            // Removing the major route changes the list that was passed in, so the loop below sees
            // only the minor parts. With 3 parts and a major route, part 0 is drawn in
            // button_primary and parts 1 and 2 are joined into one polyline.
            routes.removeAt(0)
        }
        if (routes.isNotEmpty()) {
            val minor = ArrayList<LatLng>()
            // All remaining parts go into a single polyline, in order. Parts with null points add
            // nothing.
            for (route in routes) {
                route.points?.let {
                    for (p in route.points)
                        minor.add(LatLng(p[1], p[0]))
                }
            }
            mapView!!.addRoute(RoutePolyline(minor, R.color.bg_blak))
        }
        val markers = mutableListOf<MapMarker>().apply {
            order.routeParts.forEach {
                if (it != null && it.location != null) {
                    // A route part with an empty or null title gets the fallback address string as
                    // its marker name. Parts that are null or have no location get no marker.
                    val name = if (it.title?.length ?: 0 > 0) it.title else resources.getString(R.string.navi_null_adress_value)
                    add(MapMarker(name!!, it.location!!))
                }
            }
        }
        mapView!!.setMarkers(markers)

        // The last map state from the view model is applied again after drawing, and the camera is
        // then updated.
        val state = viewModel.lastMapState()
        state?.let { mapView!!.applyMapState(it) }
        mapView!!.updateCamera()

    }

    private fun applyActionState(action: ActionState) {
        val binding = viewBinding

        // RDY_TO_CAR and RDY_TO_ROUTE move the marker image to positions 0 and 1. Any other state
        // only resets the animation, and only when its declaration index is 0 or 2, so reordering
        // ActionState changes which states do that.
        when(action){
            ActionState.RDY_TO_CAR -> {
                binding.orderWorkActionMarkerImg.resetAnimation()
                binding.orderWorkActionMarkerImg.setPosition(0)
            }
            ActionState.RDY_TO_ROUTE -> {
                binding.orderWorkActionMarkerImg.resetAnimation()
                binding.orderWorkActionMarkerImg.setPosition(1)
            }
            else -> if (action.ordinal == 0 || action.ordinal == 2) binding.orderWorkActionMarkerImg.resetAnimation()
        }
    }

    private fun bindOrder(order: Order?) {
        // A null order leaves the whole screen unchanged.
        order?: return

        updateButtonBackground()
        updateCancelButton()

        // The action label depends only on status: status 2 gets the "arrived" text and any other
        // status gets "go".
        val fowActionTextId =
            if (order.status == 2) R.string.view_order_work_button_arrived
            else R.string.view_order_work_button_go

        viewBinding.orderWorkActionButton.setText(fowActionTextId)

        val counts = order.routeParts

        // The address list is rebuilt from scratch on every bind, so repeated order updates do not
        // stack rows.
        viewBinding.fowContAddressContainer.removeAllViews()

        // Every route part must be non-null here, or the call fails. Each part also gets the
        // order's status.
        counts.forEachIndexed { index, point ->
            point!!.setOrderStatus(order.status)

            // The customer comment is attached to the first route part only, and only when it is
            // non-empty.
            if (index == 0 && (order.customerComment?.length ?: 0) > 0) {
                point.comment = order.customerComment
            }

            val address = HOrderInfoAddress2(viewBinding.fowContAddressContainer, point, order.paymentInfo, index == 0)

            viewBinding.fowContAddressContainer.addView(address.view)
        }

        // A single-point order gets a second address row built with a null point.
        if (counts.size == 1) {
            viewBinding.fowContAddressContainer.addView(HOrderInfoAddress2(viewBinding.fowContAddressContainer, null, order.paymentInfo, false).view)
        }

        // Only statuses 2 and 3 change the title; for other statuses the title set earlier stays.
        if(order.status == 2) viewBinding.toolbar.setTitleRes(R.string.order_work_header_go)

        if(order.status == 3) viewBinding.toolbar.setTitleRes(R.string.order_work_header_wait)

        val clientName = order.clientName
        // The client name is shown when it exists, and either the view model allows showing it
        // before arrival or the status is not 2.
        if(clientName != null && (viewModel.showClientNameBeforeArrival() || order.status != 2)) {
            viewBinding.orderRecipientGroup.visibility = View.VISIBLE
            viewBinding.fowClientName.visibility = View.VISIBLE
            viewBinding.fowClientName.text = clientName
        } else {
            viewBinding.orderRecipientGroup.visibility = View.GONE
            viewBinding.fowClientName.visibility = View.GONE
        }

        if(order.isCorporate) {
            viewBinding.fowOrderCorporate.visibility = View.VISIBLE
        } else {
            viewBinding.fowOrderCorporate.visibility = View.GONE
        }

        // Бонусы
        val bonusAmount = order.bonusAmount
        // Bonuses are never shown for corporate orders. Otherwise they follow the same rule as the
        // client name, using the view model's bonus setting.
        if(!order.isCorporate && bonusAmount != null && (viewModel.showBonusesBeforeArrival()  || order.status != 2)){
            viewBinding.orderBonusInfo.visibility = View.VISIBLE
            viewBinding.fowGroupBonusInfo.visibility = View.VISIBLE
            viewBinding.orderBonusInfo.text =  resources.getString(R.string.dialog_auto_offer_by_bonuses, bonusAmount)
        } else {
            viewBinding.orderBonusInfo.visibility = View.GONE
            viewBinding.fowGroupBonusInfo.visibility = View.GONE
        }

        // INVISIBLE rather than GONE keeps the order number's space in the layout when there is no
        // number.
        if(order.orderNumber == null){
            viewBinding.orderWorkOrderNumber.visibility = View.INVISIBLE
        }else {
            viewBinding.orderWorkOrderNumber.visibility = View.VISIBLE
            viewBinding.orderWorkOrderNumber.text = order.formattedNumber
        }



        if (order.isNetworkOrder) {
            viewBinding.fowOrderNetwork.visibility = View.VISIBLE
        } else {
            viewBinding.fowOrderNetwork.visibility = View.GONE
        }

        // The SMS and call icons are shown only for statuses 2 and 3 and hidden otherwise.
        when (order.status) {
            2, 3 -> {
                viewBinding.fowClientPhoneStatus.visibility = View.VISIBLE
                viewBinding.fowClientPhoneStatus.setImageResource(R.drawable.sms_disabled_vector)

                // smsStatus is read through its string form as an integer: 1 and 2 count as sent,
                // 3 as delivered, and any other value as not sent.
                when (order.smsStatus.toString().toInt()) {
                    1, 2 -> viewBinding.fowClientPhoneStatus.setImageResource(R.drawable.sms_sent_vector)
                    3 -> viewBinding.fowClientPhoneStatus.setImageResource(R.drawable.sms_delivered_vector)
                    else -> viewBinding.fowClientPhoneStatus.setImageResource(R.drawable.sms_not_sent_vector)
                }

                viewBinding.fowCallStatus.visibility = View.VISIBLE
                // A call status of -1 means no call was made, 0 means success, and any other value
                // means failure.
                when (order.callStatus) {
                    -1 -> viewBinding.fowCallStatus.setImageResource(R.drawable.call_never_vector)
                    0 -> viewBinding.fowCallStatus.setImageResource(R.drawable.call_success_vector)
                    else -> viewBinding.fowCallStatus.setImageResource(R.drawable.call_failed_vector)
                }
            }
            else -> {
                viewBinding.fowClientPhoneStatus.visibility = View.GONE
                viewBinding.fowCallStatus.visibility = View.GONE
            }
        }
    }

//    ==============================================================================================
//                                          Private (observers)
//    ==============================================================================================

    private fun setProgressVisible(visible: Boolean) {
        // This can show the progress bar but never hides it. Only the transparent container
        // follows the flag both ways.
        viewBinding.apply {
            if(visible && fowProgressBar.visibility == View.GONE)
                fowProgressBar.visibility = View.VISIBLE

            fowTransparentContainer.isVisible = visible
        }
    }


//    ==============================================================================================
//                                          Events calls
//    ==============================================================================================

    fun onToolbarBack() {
        viewModel.onBackClick()
    }

    fun onTimerClick(view: View) {
        viewModel.onTimerClick()
    }

    fun onInfoClick(view: View) {
        viewModel.onInfoClick()
    }

//    ==============================================================================================
//                                          Utils
//    ==============================================================================================

    private fun updateTimer() {
        // Runs on every tick. Only statuses 2 and 3 change anything; other statuses leave the
        // timer views as they are.
        val order = viewModel.order ?: return
        val value = viewBinding
        val now = ServerTime.now()
        var delta: Long

        when(order.status){
            2 -> {
                // The delay button appears once delayAvailableTime has passed. If that time is
                // null, the button's visibility is left unchanged.
                if(order.delayAvailableTime != null) {
                    delta = (order.delayAvailableTime!!.millis - now)/1000
                    value.orderSetTimeDelay.visibility = if (delta <= 0) View.VISIBLE else View.GONE
                }

                // ServerTime.now() is in milliseconds, and the difference is converted to whole
                // seconds. If the deadline is 90 s away, delta is 90 and the timer shows 00:01 and
                // 30.
                delta = (order.deadline.millis - now) / 1000

                val color =
                    if (delta > 0) {
                        showTimer(delta)
                        value.orderWorkStatus.setText(R.string.order_work_time_to_go)
                        ContextCompat.getColor(context, R.color.text_good)
                    } else {
                        // Past the deadline the overdue time is shown as a positive count, in the
                        // danger color.
                        showTimer(-delta)
                        value.orderWorkStatus.setText(R.string.order_work_time_delay)
                        ContextCompat.getColor(context, R.color.text_danger)
                    }

                    value.orderWorkStatus.setTextColor(color)
                    value.orderWorkInfoTimer.setTextColor(color)
                    value.orderWorkInfoTimerSec.setTextColor(color)

                    // Each tick, status 2 writes the view model's current distance over the
                    // major-distance text that applyRoutes set.
                    val text = if (viewModel.currentDistance().isNotBlank()) "${viewModel.currentDistance()} ${resources.getString(R.string.km)}"
                    else "${resources.getString(R.string.not_available)} ${resources.getString(R.string.km)}"

                    value.distanceInfo.majorDistance.text = text
                    value.fowMajorDistance.text = text
                }

            3 -> {
                value.orderSetTimeDelay.visibility = View.GONE

                // For status 3 the deadline splits free waiting time (before it) from paid waiting
                // time (after it).
                delta = (order.deadline.millis - now) / 1000

                val color =
                    if (delta > 0){
                        showTimer(delta)
                        value.orderWorkStatus.setText(R.string.order_work_free_idle)
                        ContextCompat.getColor(context, R.color.text_good)
                    } else {
                        showTimer(-delta)
                        value.orderWorkStatus.setText(R.string.order_work_paid_idle)
                        ContextCompat.getColor(context, R.color.text_danger)
                    }

                value.orderWorkStatus.setTextColor(color)
                value.orderWorkInfoTimer.setTextColor(color)
                value.orderWorkInfoTimerSec.setTextColor(color)
            }
        }

    }

    // Splits a number of seconds into hours, minutes and seconds. Hours are not wrapped: 3725
    // gives "01:02" and "05", and 360000 gives "100:00". Negative input is treated as zero.
    private fun showTimer(delta: Long) {
        val value = viewBinding
        val safeDelta = if(delta < 0) 0L else delta
        val h = safeDelta / 3600
        val m = safeDelta / 60 % 60
        val s = safeDelta % 60
        val fowTime = String.format("%02d:%02d", h, m)

        value.orderWorkInfoTimer.text = fowTime
        value.orderWorkInfoTimerSec.text = String.format("%02d", s)
    }

//    ==============================================================================================
//                                          Utils
//    ==============================================================================================

    private fun updateButtonBackground() {
        // A disarmed button always gets the disabled background. An armed one is blue for status 2
        // and the other color for every other status.
        val value = viewBinding

        if(!actionEnabled){
            value.orderWorkActionButton.setBackgroundResource(R.drawable.v3_bg_oval_disabled)
            return
        }

        value.orderWorkActionButton.setBackgroundResource(
            if(viewModel.order?.status == 2){
                R.drawable.v3_bg_oval_blue
            } else {
                R.drawable.v3_bg_oval_fiolet
            }
        )
    }

    // When cancelling is available, the cancel button follows the same armed state as the action
    // button; otherwise it is hidden.
    private fun updateCancelButton(){
        val binding = viewBinding
        if (viewModel.isCancelAvailable()) {
            binding.orderWorkCancelButton.isEnabled = actionEnabled
            binding.orderWorkCancelButton.visibility = View.VISIBLE
        } else {
            binding.orderWorkCancelButton.visibility = View.GONE
        }
    }

    private fun updateComment() {
        // With no order, the comment views keep whatever they showed before.
        viewModel.order?.let { order ->
            val value = viewBinding
            if(order.hasComment){
                val text = order.comment
                val order1 = order.commentForDriver
                // A comment meant for the driver takes priority over the general comment. If both
                // are null, the text is cleared but the block stays visible because hasComment is
                // true.
                if(order1 != null) {
                    value.fowCommentsText.text = order1
                }else if(text != null){
                    value.fowCommentsText.text = text
                }else {
                    value.fowCommentsText.text = ""
                }
                value.fowCommentsCont.visibility = View.VISIBLE
            } else{
                value.fowCommentsCont.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * The Bundle key that getSavedState writes and restoreState reads.
         */
        private const val IS_MAP_OPEN_KEY = "isMapOpen"

        /**
         * A static entry point that takes the view and forwards to its onToolbarBack.
         */
        @JvmStatic
        fun onToolbarNavigationClick(view: OrderWorkView) = view.onToolbarBack()
    }
}
