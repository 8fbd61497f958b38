/*
 * Declares what the order work view may ask of its interactor: order, map and settings values,
 * state flows to collect, and actions such as arrival, cancel, chat, calls and route navigation.
 * OrderWorkInteractor implements every member, and its flow getters hand out read-only views of
 * its state flows.
 */
package orderwork

import android.location.Location
import driver.OrderInfo
import geo.GeoPoint
import kotlinx.coroutines.flow.Flow
import rib.BaseView
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_RoutePartInfo
import status.NetworkState

interface OrderWorkView2 : BaseView {
    fun requestRoute()

    fun isRouteEnabled(): Boolean

    fun getOrderNote(): String

    fun openCalls()

    fun canDeclineOrder(): Boolean

    fun getGpsPosition(): GeoPoint?

    fun openLateArrival()

    fun showCancelDialog()

    fun isChatEnabled(): Boolean

    fun getMapTilesUrl(): String?

    fun getLocationOrFallback(): GeoPoint?

    fun getMapName(): String

    fun onArrivalClicked()

    fun getOrder(): OrderInfo?

    fun getNetworkStateFlow(): Flow<NetworkState>

    fun getGpsStateFlow(): Flow<GeoPoint?>

    fun returnToMain()

    fun joinChat()

    fun isChatJoined(): Boolean

    fun getRouteParts(): Flow<ArrayList<WS_RoutePartInfo>?>

    fun getLocationStateFlow(): Flow<Location?>

    /**
     * The implementation returns the shared time flow, so it ticks rather than carrying order ids.
     */
    fun getOrderIdFlow(): Flow<Long>

    fun isCurrentPositionAdded(): Boolean

    fun getOrderStateFlow(): Flow<OrderInfo>

    fun getChatJoinedFlow(): Flow<Boolean>

    fun isCallsEnabled(): Boolean

    fun navigateToNextPoint()
}
