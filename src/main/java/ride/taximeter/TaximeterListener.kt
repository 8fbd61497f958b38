/*
 * Contract between the taximeter view and its interactor: the Flow getters stream the clock, GPS,
 * discharging and chat states and refresh signals, the plain getters answer one-off checks, and
 * the remaining calls ask the interactor to navigate, open dialogs or start actions.
 */
package ride.taximeter

import app.state.ConnectionState
import app.ui.SettingsStore
import kotlinx.coroutines.flow.Flow

/**
 * What the taximeter view asks of its screen (TaximeterInteractor) for one order in progress.
 */
interface TaximeterListener : SettingsStore {

    /**
     * A snapshot getter, unlike the Flow getters, so it is read once rather than collected.
     */
    fun getOrderId(): Long

    /** The shared clock: one value a second. */
    fun getOrderIdFlow(): Flow<Long>

    fun getGpsStateFlow(): Flow<ConnectionState>

    /** The discharging state of the order; null while unknown. */
    fun getChatJoinedStateFlowOut(): Flow<Boolean?>

    fun getChatJoinedFlowOut(): Flow<Boolean>

    /** Emits a fresh object each time the view should re-read the order. */
    fun getRefreshTriggerFlow(): Flow<Any?>

    fun refreshTrigger()

    fun isFeatureEnabled(): Boolean

    fun isNetworkError(): Boolean

    fun isNetworkOk(): Boolean

    fun isChatAvailable(): Boolean

    fun closeTaximeter()

    fun showTaximeter()

    fun startDischarging()

    fun joinChat()

    fun openMenu()

    fun openCalls()

    fun openOrderWork(orderId: Long)

    fun openOrderFinish(orderId: Long)

    fun openAddressValidation(orderId: Long, closeTaximeterAfter: Boolean)

    fun requestLocationSettings()

    fun showIdleNotAvailable(timeSecond: Long)

    fun showIdleDialog()

    fun showValidateFinishError()
}
