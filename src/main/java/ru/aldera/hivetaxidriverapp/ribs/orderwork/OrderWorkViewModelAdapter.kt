/*
 * Adapts the screen's OrderWorkView2 to OrderWorkViewModel. Most members pass straight through,
 * but the action button state is worked out here by combining the order stream with a local
 * waiting flag. onActionClick raises the flag and orderUpdates lowers it, so the button shows
 * WAITING from the tap until the next order update is collected. The map camera is computed once,
 * from the driver's position at construction.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderwork

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import di.DaggerAppComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import orderwork.OrderWorkView2
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.Order
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_RoutePartInfo
import ru.aldera.hivetaxidriverapp.ribs.maps.models.MapState
import ru.aldera.hivetaxidriverapp.ribs.orderwork.models.ActionState
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * OrderWorkView's view model over the screen's contract (OrderWorkView2): the screen does the
 * work, this keeps what only the view needs (the opening camera, the pending-request flag).
 */
class OrderWorkViewModelAdapter(private val screen: OrderWorkView2) : OrderWorkViewModel {

    /**
     * Resolved on every call. It throws a null-pointer exception if App.instance is not yet set.
     */
    private val preferences get() = (App.instance!!.getComponent() as DaggerAppComponent).appPreferences()

    /** Where the map opens: the driver's position when this view model was made. */
    private val camera: MapState? = screen.getLocationOrFallback()?.let {
        // Null when getLocationOrFallback gives null. It is never recomputed.
        MapState(LatLng(it.latitude, it.longitude), DEFAULT_ZOOM)
    }

    /** Set when arrival or the ride start was asked for; cleared by the next order update. */
    private val waiting = MutableStateFlow(false)

    override val order: Order? get() = screen.getOrder()

    override fun isProgressBarVisible() = waiting.value

    override fun mapType() = screen.getMapName()

    override fun mapApiKey() = screen.getMapTilesUrl()

    override fun initialMapState(): MapState? = camera

    /**
     * Gives the same opening camera as initialMapState; later camera moves are not tracked here.
     */
    override fun lastMapState(): MapState? = camera

    /** The order now, then each update. */
    private fun orderFlow(): Flow<Order> = screen.getOrderStateFlow().onStart { screen.getOrder()?.let { emit(it) } }

    /**
     * orderFlow emits the current order before the updates, so combine can produce a state at
     * once. With no current order, combine still waits for the first update. WAITING wins over the
     * status, so a status-2 order with a pending request shows WAITING.
     */
    override fun actionState(): Flow<ActionState> =
        combine(orderFlow(), waiting) { order, waiting -> stateOf(order, waiting) }

    override fun orderUpdates(): Flow<Order?> = screen.getOrderStateFlow().onEach { waiting.value = false }

    override fun progressVisible(): Flow<Boolean> = waiting

    override fun timerTicks() = screen.getOrderIdFlow()

    override fun routes(): Flow<ArrayList<WS_RoutePartInfo>?> = screen.getRouteParts()

    override fun mapState(): Flow<MapState?> = flowOf(camera)

    override fun location(): Flow<Location?> = screen.getLocationStateFlow()

    override fun hasMajorRoute() = screen.isCurrentPositionAdded()

    override fun showClientNameBeforeArrival() = preferences.showClientNameBeforeArrival

    override fun showBonusesBeforeArrival() = preferences.showBonusesBeforeArrival

    override fun currentDistance(): String {
        // If either end is missing, the result is the empty string rather than a number.
        val from = screen.getGpsPosition() ?: return ""
        val to = order?.routeParts?.firstOrNull()?.location ?: return ""
        val result = FloatArray(1)
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result)
        // Example: 1234.5 m from distanceBetween becomes 1.2345 and then "1.2". Dividing by 1000
        // always terminates, so the unscaled divide cannot throw. toPlainString avoids exponent
        // form, so 0 m gives "0.0".
        return BigDecimal(result[0].toDouble()).divide(BigDecimal(1000)).setScale(1, RoundingMode.HALF_UP).toPlainString()
    }

    override fun isCancelAvailable() = screen.canDeclineOrder()

    /** The route is asked for once the map can draw it. */
    override fun onMapViewReady() {
        if (screen.isRouteEnabled()) screen.requestRoute()
    }

    override fun onNavigatorClick() = screen.navigateToNextPoint()

    override fun onCancelClick() = screen.showCancelDialog()

    override fun onSetTimeDelayClick() = screen.openLateArrival()

    override fun onActionClick() {
        // The flag is set before the request so the progress shows at once. If no order update
        // arrives, it stays set.
        waiting.value = true
        screen.onArrivalClicked()
    }

    override fun onBackClick() = screen.returnToMain()

    /** The progress bar is tapped while waiting: the route is asked for again. */
    override fun onTimerClick() {
        if (screen.isRouteEnabled()) screen.requestRoute()
    }

    override fun onInfoClick() {
        if (screen.isCallsEnabled()) screen.openCalls()
    }

    override fun isChatEnabled() = screen.isChatEnabled()

    override fun onChatClick() = screen.joinChat()

    /**
     * Statuses other than 2 and 3 map to NONE, and so does a null order.
     */
    private fun stateOf(order: Order?, waiting: Boolean) = when {
        order == null -> ActionState.NONE
        waiting -> ActionState.WAITING
        order.status == 2 -> ActionState.RDY_TO_CAR
        order.status == 3 -> ActionState.RDY_TO_ROUTE
        else -> ActionState.NONE
    }

    companion object {
        private const val DEFAULT_ZOOM = 15.0
    }
}
