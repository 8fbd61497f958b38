/*
 * Lists what the taximeter screen's logic offers under RibContract: observable state as flows,
 * plain queries, and commands that open other screens or dialogs or send requests.
 */
package teltevia

import geo.LocationPoint as Location

import kotlinx.coroutines.flow.Flow

import rib.RibContract

import ru.aldera.hivetaxidriverapp.domain.taximeter.Amount

import status.ConnectionState

interface TelteViaContract : RibContract {

    fun hasNetworkError(): Boolean

    /**
     * A null value means the discharging state is not known yet.
     */
    fun hasDischarging(): Flow<Boolean?>

    fun requestLocationSettings()

    fun requestDischarging()

    fun openOrderLateArrival()

    fun showFinishOrderError()

    fun openCalls()

    fun showCancelOrderDialog()

    fun openOrderFinish(orderId: Long, cost: Amount, usedBonuses: Amount?)

    fun openOrderDetails()

    fun refreshOrders()

    fun cancelOrder()

    fun getTilesUrl(): String?

    fun getMapName(): String

    fun getOrderId(): Long

    /**
     * Network and GPS status share this one stream.
     */
    fun observeConnectionState(): Flow<ConnectionState>

    fun observeLocationPoint(): Flow<Location?>

    fun closeRouter()

    fun isChatAvailable(): Boolean

    fun openAddressValidation(orderId: Long, isRequired: Boolean)

    fun openChat()

    fun observeChatJoined(): Flow<Boolean>

    fun observeTicks(): Flow<Long>

    fun hasNetwork(): Boolean

    /**
     * Emissions carry no data; each one is only a signal to refresh.
     */
    fun observeChatRefresh(): Flow<Any?>

    fun getComponent(): TelteViaComponent

    fun showNotAvailableDialog(orderId: Long)
}
