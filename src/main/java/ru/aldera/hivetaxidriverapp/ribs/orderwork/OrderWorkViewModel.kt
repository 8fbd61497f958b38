/*
 * Declares everything OrderWorkView reads and calls for one order: synchronous getters for the
 * first draw, flows the view collects for later changes, and click handlers it forwards. It also
 * extends SettingsStore, so every implementation is a settings store too.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderwork

import android.location.Location
import app.ui.SettingsStore
import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.data.Order
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_RoutePartInfo
import ru.aldera.hivetaxidriverapp.ribs.maps.models.MapState
import ru.aldera.hivetaxidriverapp.ribs.orderwork.models.ActionState

/**
 * What OrderWorkView reads and calls for one order.
 */
interface OrderWorkViewModel : SettingsStore {

    /** The order, or null once it is gone. */
    val order: Order?

    fun isProgressBarVisible(): Boolean

    fun mapType(): String

    fun mapApiKey(): String?

    fun initialMapState(): MapState?

    fun lastMapState(): MapState?

    fun actionState(): Flow<ActionState>

    /**
     * In the adapter, collecting this flow is what clears the pending-request flag, so WAITING
     * ends only while something collects it.
     */
    fun orderUpdates(): Flow<Order?>

    fun progressVisible(): Flow<Boolean>

    fun timerTicks(): Flow<Long>

    fun routes(): Flow<ArrayList<WS_RoutePartInfo>?>

    /**
     * The adapter emits only its opening camera, once.
     */
    fun mapState(): Flow<MapState?>

    fun location(): Flow<Location?>

    /** True when the first route part leads from the driver to the pickup. */
    fun hasMajorRoute(): Boolean

    fun showClientNameBeforeArrival(): Boolean

    fun showBonusesBeforeArrival(): Boolean

    /** Kilometres from the driver to the pickup with one decimal, or "" when unknown. */
    fun currentDistance(): String

    fun isCancelAvailable(): Boolean

    /**
     * Called once the map can draw; the adapter asks for the route at this point.
     */
    fun onMapViewReady()

    fun onNavigatorClick()

    fun onCancelClick()

    fun onSetTimeDelayClick()

    fun onActionClick()

    fun onBackClick()

    fun onTimerClick()

    fun onInfoClick()

    /** The order's chat with the client is offered on this screen. */
    fun isChatEnabled(): Boolean

    fun onChatClick()
}
