/*
 * Drives the work screen for one order id: it feeds state flows to the view and turns view actions
 * into socket requests and navigation pushes. The flows are filled from two sources. One is a loop
 * started in onCreateView that rereads the order on every tick of the shared time flow. The other
 * is a set of @Subscribe handlers on the HiveBus for connection, GPS, route, order and chat
 * events. onCreateView registers with the bus and cancelScope unregisters, so events reach this
 * object only between those two calls. When the order disappears, or an update brings a status
 * other than 2 or 3, the router returns to main.
 */
package orderwork

import android.location.Location
import androidx.appcompat.app.AppCompatActivity
import calls.CallsBuilderProvider
import app.component2.BuilderProvider
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.squareup.otto.Subscribe
import defaultdialog.DefaultDialogBuilderProvider
import defaultdialog.DefaultDialogInteractor
import dialogmodel.DialogModel
import driver.DataComponent
import driver.OrderInfo
import driver.SettingsStore
import helpers.buildDialogComponent
import helpers.createDialogRouter
import geo.GeoPoint
import gps.LocationMonitor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import latearrival.LateArrivalBuilderProvider
import app.ui.BaseScreen
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.JoinedChatNotFoundException
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper
import ru.aldera.hivetaxidriverapp.data.network.socket.models.GpsPosition
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_RoutePartInfo
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressGetRoute
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderArrived
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderChat
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderDecline
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderUnderway
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectionStateChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusGetChat
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewBad
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderUpdated
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultWSAddressGetRoute
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsRouter
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatRouter
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalRouter
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import settings.AppPreferences
import sound2.SoundPlayer
import status.NetworkState
import utils.TimeUtils

/**
 * The view reaches this interactor only through the OrderWorkView2 queries, flows and actions.
 */
class OrderWorkInteractor(
    private val orderId: Long,
    private val driverData: DataComponent,
    private val settingsDriver: SettingsStore,
    private val appSettings: AppPreferences,
    private val gpsSource: LocationMonitor,
    private val loginHelper: CentralLoginHelper,
    private val ride: SoundPlayer,
    private val bus: HiveBus
) : BaseScreen(), OrderWorkView2 {

    /**
     * Backed by TimeUtils.getTimeFlowShared, the same source that drives the per-tick refresh in
     * onCreateView, and not by orderId; getOrderIdFlow hands it to the view.
     */
    private val orderIdFlow: Flow<Long> = run {
        val shared = TimeUtils.getTimeFlowShared()
        shared
    }

    /**
     * Last good GPS fix, starting null; only onBusLocationNewGood writes it, and only while the
     * network state is not NETWORK_ERROR, so it can lag during outages.
     */
    private val locationPointFlow: MutableStateFlow<GeoPoint?> =
        MutableStateFlow(null)

    /**
     * NETWORK_ERROR takes precedence here: GPS events never overwrite it, and only a connecting
     * event clears it; GPS_ERROR in turn survives a connecting event.
     */
    private val networkStateFlow: MutableStateFlow<NetworkState> =
        MutableStateFlow(NetworkState.GPS_OK)

    /**
     * Null until the first BusResultWSAddressGetRoute arrives after requestRoute.
     */
    private val routePartsFlow: MutableStateFlow<ArrayList<WS_RoutePartInfo>?> =
        MutableStateFlow(null)

    /**
     * Seeded from driverData at construction and then refreshed on every tick.
     */
    private val chatJoinedFlow: MutableStateFlow<Boolean> =
        MutableStateFlow(driverData.isChatJoinedFor(orderId))

    /**
     * The order's current point or, if that is null, the raw GPS position, rebuilt each tick; null
     * when both are missing.
     */
    private val locationFlow: MutableStateFlow<Location?> =
        MutableStateFlow(null)

    /**
     * No replay and an unbounded extra buffer, so tryEmit in onBusOrderUpdated never drops an
     * update for lack of room, while a late collector sees only updates emitted after it
     * subscribed.
     */
    private val orderFlow: MutableSharedFlow<OrderInfo> =
        MutableSharedFlow(replay = 0, extraBufferCapacity = Int.MAX_VALUE)

    /**
     * Read once at construction, so later setting changes do not reach isRouteEnabled or
     * isChatEnabled; isCallsEnabled instead reads its setting on every call.
     */
    private val routeEnabled: Boolean = appSettings.routeEnabled
    private val chatEnabled: Boolean = appSettings.chatEnabled

    /**
     * Overwritten from the order on every tick, so a value set through setOrderNote lasts only
     * until the next tick while the order exists.
     */
    private var orderNote: String = ""
    /**
     * Guards joinChat against repeated calls: set on the first call and cleared only when openChat
     * actually opens a chat.
     */
    private var chatRequested: Boolean = false
    /**
     * Only ever set to true, never cleared, so once any route request included a GPS fix this
     * stays true for the interactor's lifetime.
     */
    private var currentPositionAdded: Boolean = false

    /**
     * Casts the inherited router; this throws unless the interactor is attached to an
     * OrderWorkRouter.
     */
    private fun getOrderWorkRouter(): OrderWorkRouter = router as OrderWorkRouter

    /**
     * The chat socket URL is the login helper's chat base followed by the path. The screen gets
     * its router and runs onCreateView before the push, the same order openCalls and
     * openLateArrival follow.
     */
    private fun openChat(connectionPath: String) {
        val wssUrl = loginHelper.getWssChatUrl() + connectionPath
        val parentProvider = (getOrderWorkRouter().component as BuilderProvider).newBuilder()
        val builder = parentProvider.setOrderId(orderId).setUrl(wssUrl).build()
        val chatRouter = ChatRouter(builder)
        val chatScreen = chatRouter.screen
        chatScreen.setRouter(chatRouter)
        chatScreen.onCreateView()
        Navigation.push(chatRouter)
        // Reached both from joinChat and from the BusGetChat reply; clearing the flag lets a later
        // joinChat call go through.
        chatRequested = false
    }

    override fun cancelScope() {
        bus.unregister(this)
        super.cancelScope()
    }

    override fun onCreateView() {
        bus.register(this)

        val timeFlow = timeFlow@ run {
            val shared = TimeUtils.getTimeFlowShared()
            shared
        }

        // Collected in the inherited scope, so the loop ends when that scope is cancelled;
        // navigation is switched to Dispatchers.Main explicitly.
        timeFlow.onEach {
            val order = driverData.orders.get(orderId)
            if (order != null) {
                // Prefers the order's stored point over the device fix, and only latitude and
                // longitude are copied into the Location.
                locationFlow.value = (order.currentPoint.get() ?: gpsSource.getGpsPosition())?.let { geo ->
                    val loc = Location("")
                    loc.latitude = geo.getLatitude()
                    loc.longitude = geo.getLongitude()
                    loc
                }

                val joined = driverData.isChatJoinedFor(orderId)
                // Writes only on change, so collectors are not disturbed on ticks where nothing
                // moved.
                if (chatJoinedFlow.value != joined) {
                    chatJoinedFlow.value = joined
                }

                // A null note becomes an empty string, matching the field's initial value.
                orderNote = order.getNote() ?: ""
            } else {
                // return to main on main thread
                withContext(Dispatchers.Main) {
                    getOrderWorkRouter().returnToMain()
                }
            }
        }.launchIn(scope)
    }

    /**
     * The reply arrives later through onBusResultWSAddressGetRoute. Example: a fix plus parts A
     * with a location, B without one and C with one sends three points: fix, A, C. Without a fix
     * only A and C are sent and currentPositionAdded keeps its previous value. If the order is
     * missing, nothing is sent.
     */
    override fun requestRoute() {
        val order = driverData.orders.get(orderId) ?: return

        val points = ArrayList<GpsPosition>()
        val currentGps = gpsSource.getGpsPosition()
        if (currentGps != null) {
            currentPositionAdded = true
            points.add(GpsPosition(currentGps.getLatitude(), currentGps.getLongitude()))
        }

        val parts = order.routeParts
        var i = 0
        val count = parts.size
        while (i < count) {
            val loc = parts.get(i)
            val latLng = loc.location
            if (latLng != null) {
                points.add(GpsPosition(latLng.latitude, latLng.longitude))
            }
            i++
        }

        WSAddressGetRoute.request(points)
    }

    /**
     * Only the exact name "OSM" selects the OSM tiles; any other selected map name gets the 2GIS
     * URL.
     */
    override fun getMapTilesUrl(): String? =
        if (settingsDriver.getSelectedMapName() == "OSM") {
            loginHelper.getOsmTilesUrl()
        } else {
            loginHelper.get2GisTilesUrl()
        }

    override fun getMapName(): String = settingsDriver.getSelectedMapName()

    override fun isRouteEnabled(): Boolean = routeEnabled

    override fun isChatEnabled(): Boolean = chatEnabled

    override fun getOrderNote(): String = orderNote

    fun setOrderNote(note: String) {
        orderNote = note
    }

    override fun isCallsEnabled(): Boolean = appSettings.callsEnabled

    override fun openCalls() {
        val order = getOrder()
        // The calls screen opens either way; the order id is passed only when the order exists and
        // allows calls, otherwise null.
        val callsOrderId = if (order != null && order.isCallsAllowed) orderId else null

        val parentProvider = getOrderWorkRouter().component as CallsBuilderProvider
        val builder = parentProvider.callsBuilder().setOrderId(callsOrderId).build()
        val callsRouter = CallsRouter(builder)
        val callsScreen = callsRouter.screen
        callsScreen.setRouter(callsRouter)
        callsScreen.onCreateView()
        Navigation.push(callsRouter, true)
    }

    /**
     * There are two independent ways to get true. One is status 2 with isDeclineAllowed. The other
     * is status 3 once the configured delay after startTime has passed on the synced clock.
     * Example: a startTime of 1000000 ms and a 60 s delay give an endTime of 1060000, so declining
     * is allowed only once now exceeds 1060000. A missing order or any other status gives false.
     */
    override fun canDeclineOrder(): Boolean {
        val order = getOrder() ?: return false

        var canDecline = false
        if (order.status == 2 && order.isDeclineAllowed) {
            canDecline = true
        }

        if (order.status == 3) {
            val waitSeconds = appSettings.declineDelaySeconds()
            val waitTimeMs = waitSeconds * 1000
            val endTime = order.startTime.millis + waitTimeMs
            val now = TimeUtils.getSyncedTimeMillis()
            if (endTime < now) {
                canDecline = true
            }
        }

        return canDecline
    }

    override fun getNetworkStateFlow(): Flow<NetworkState> = networkStateFlow

    override fun getGpsStateFlow(): Flow<GeoPoint?> = locationPointFlow

    override fun getLocationStateFlow(): Flow<Location?> = locationFlow

    /**
     * Unlike getLocationStateFlow, this returns the writable flow, but whatever a caller writes is
     * replaced on the next tick while the order exists.
     */
    fun getLocationFlow(): MutableStateFlow<Location?> = locationFlow

    fun getChatJoinedMutable(): MutableStateFlow<Boolean> = chatJoinedFlow

    override fun getGpsPosition(): GeoPoint? = gpsSource.getGpsPosition()

    /**
     * Live position first, then the monitor's last known position; null only when both are null.
     */
    override fun getLocationOrFallback(): GeoPoint? =
        gpsSource.getGpsPosition() ?: gpsSource.getLastKnown()

    override fun getOrderIdFlow(): Flow<Long> = orderIdFlow

    fun getOrderId(): Long = orderId

    override fun isCurrentPositionAdded(): Boolean = currentPositionAdded

    override fun getOrderStateFlow(): Flow<OrderInfo> = orderFlow

    override fun openLateArrival() {
        val parentProvider = getOrderWorkRouter().component as LateArrivalBuilderProvider
        val builder = parentProvider.lateArrivalBuilder().setOrderId(orderId).build()
        val lateArrivalRouter = OrderLateArrivalRouter(builder)
        val lateArrivalScreen = lateArrivalRouter.screen
        lateArrivalScreen.setRouter(lateArrivalRouter)
        lateArrivalScreen.onCreateView()
        Navigation.push(lateArrivalRouter)
    }

    /**
     * The checks run in order: order present, location services on, network not in error. After
     * that the status decides. Status 2 sends arrived only when the order allows it and otherwise
     * shows a toast. Status 3 sends underway and plays the end-ride sound. Any other status does
     * nothing.
     */
    override fun onArrivalClicked() {
        val order = driverData.orders.get(orderId)
        if (order == null) {
            getOrderWorkRouter().returnToMain()
            return
        }

        // A ResolvableApiException from the Play services settings check is passed to
        // ResolutionHandler; the click itself is not retried, so the user must press again once
        // location is on.
        if (!gpsSource.isLocationEnabled()) {
            getOrderWorkRouter()
            // Without a current activity the click is dropped silently.
            val activity = Navigation.getActivity() ?: return
            val appActivity = activity as AppCompatActivity
            val resolutionHandler = ResolutionHandler(appActivity)
            val request = LocationRequest.create()
            // high accuracy
            request.setPriority(100)
            val locationSettingsBuilder = LocationSettingsRequest.Builder()
                .addLocationRequest(request)
                .setAlwaysShow(true)
            LocationServices.getSettingsClient(appActivity)
                .checkLocationSettings(locationSettingsBuilder.build())
                .addOnFailureListener { if (it is ResolvableApiException) resolutionHandler(it) }
            return
        }

        if (networkStateFlow.value == NetworkState.NETWORK_ERROR) {
            getOrderWorkRouter()
            Navigation.showToast(R.string.message_network_not_available, 1)
            return
        }

        when (order.status) {
            2 -> {
                if (order.isArrivedAllowed) {
                    WSOrderArrived.request(orderId)
                } else {
                    getOrderWorkRouter()
                    Navigation.showToast(R.string.you_are_so_far, 1)
                }
            }
            3 -> {
                WSOrderUnderway.request(orderId)
                ride.playEndRideSound()
            }
        }
    }

    /**
     * The decline request goes out only from the dialog's confirm callback, and no guard is
     * rechecked at that moment.
     */
    override fun showCancelDialog() {
        if (!canDeclineOrder()) return

        if (driverData.orders.get(orderId) == null) {
            getOrderWorkRouter().returnToMain()
            return
        }

        if (networkStateFlow.value == NetworkState.NETWORK_ERROR) {
            getOrderWorkRouter()
            Navigation.showToast(R.string.message_network_not_available, 1)
            return
        }

        val router = getOrderWorkRouter()
        val callback = InvokeCallback { WSOrderDecline.request(getOrderId()) }

        // The tag is the one given to createDialogRouter below, so a second cancel dialog is never
        // stacked while one is in navigation.
        if (!Navigation.hasRouter("dialog_cancel_order")) {
            val model = DialogModel(
                Navigation.getContext().getString(R.string.dialog_order_cancel_title),
                Navigation.getContext().getString(R.string.order_do_reject),
                Navigation.getContext().getString(R.string.yes),
                Navigation.getContext().getString(R.string.no),
                callback
            )

            val parentProvider = router.component as DefaultDialogBuilderProvider
            val dialogComponent = buildDialogComponent(parentProvider, "builder", model)
            val dialogRouter = createDialogRouter(dialogComponent, "dialog_cancel_order")
            val dialogInteractor = dialogRouter.screen as DefaultDialogInteractor
            dialogInteractor.setRouter(dialogRouter)
            Navigation.push(dialogRouter, true)
        }
    }

    override fun getOrder(): OrderInfo? = driverData.orders.get(orderId)

    override fun returnToMain() {
        getOrderWorkRouter().returnToMain()
    }

    /**
     * When a chat path is already known, the chat opens at once. Otherwise the missing-path
     * exception sends a chat request, and the guard stays set until BusGetChat delivers the path
     * to onChatGetUrl; calls made in the meantime are ignored.
     */
    override fun joinChat() {
        if (chatRequested) return
        chatRequested = true

        val path = try {
            driverData.getChatPath(orderId)
        } catch (notFound: JoinedChatNotFoundException) {
            WSOrderChat.request(orderId)
            return
        }
        openChat(path)
    }

    /**
     * False whenever the chatJoinedCheck setting is off, whatever the join state. Otherwise the
     * order's own flag wins, and driverData decides only when that flag is false or the order is
     * missing.
     */
    override fun isChatJoined(): Boolean {
        if (!appSettings.chatJoinedCheck) return false

        val order = getOrder()
        val joinedStatus = if (order != null) {
            order.chatJoined
        } else {
            false
        }

        if (!joinedStatus) {
            return driverData.isChatJoinedFor(orderId)
        }
        return true
    }

    override fun getChatJoinedFlow(): Flow<Boolean> = chatJoinedFlow

    override fun getRouteParts(): Flow<ArrayList<WS_RoutePartInfo>?> = routePartsFlow

    override fun navigateToNextPoint() {
        val order = getOrder() ?: return
        // Example: status 3 with three parts opens part 1. Status 2, or any status with a single
        // part, opens part 0. A null part opens nothing.
        val point = if (order.status != 2 && order.routeParts.size != 1) {
            order.routeParts.get(1)
        } else {
            order.routeParts.get(0)
        } ?: return

        getOrderWorkRouter().openRoutePart(point)
    }

    // --- Bus events ---

    @Subscribe
    fun onBusResultWSAddressGetRoute(event: BusResultWSAddressGetRoute) {
        // Answers that arrive after the order is gone are ignored. With more than one part, the
        // first part's meters are stored on the order; a single-part answer updates only the flow.
        // The list is copied so the flow does not share the event's list.
        val order = driverData.orders.get(orderId) ?: return
        if (event.result.size > 1) {
            val firstPart = event.result.get(0) as WS_RoutePartInfo
            order.meters.set(firstPart.meters)
        }
        routePartsFlow.value = ArrayList(event.result)
    }

    @Subscribe
    fun onBusConnectionStateChanged(event: BusConnectionStateChanged) {
        // A connecting event restores NETWORK_OK unless GPS is currently in error; a
        // non-connecting event always forces NETWORK_ERROR.
        if (event.isConnecting) {
            if (networkStateFlow.value != NetworkState.GPS_ERROR) {
                networkStateFlow.value = NetworkState.NETWORK_OK
            }
        } else {
            networkStateFlow.value = NetworkState.NETWORK_ERROR
        }
    }

    @Subscribe
    fun onBusLocationNewBad(event: BusLocationNewBad?) {
        // Ignored during a network error so the outage stays visible.
        if (networkStateFlow.value != NetworkState.NETWORK_ERROR) {
            networkStateFlow.value = NetworkState.GPS_ERROR
        }
    }

    @Subscribe
    fun onBusLocationNewGood(event: BusLocationNewGood?) {
        if (networkStateFlow.value != NetworkState.NETWORK_ERROR) {
            networkStateFlow.value = NetworkState.GPS_OK
            // A null event or a null point clears the stored fix to null.
            locationPointFlow.value = event?.locationPoint?.let { GeoPoint(it.latitude, it.longitude) }
        }
    }

    @Subscribe
    fun onBusOrderUpdated(event: BusOrderUpdated) {
        // Updates for other orders share the bus and are dropped here.
        if (orderId != event.getOrder().id) return
        val order = event.getOrder()
        when (order.status) {
            // Only statuses 2 and 3 keep the screen open; tryEmit cannot fail because the buffer
            // is unbounded.
            2, 3 -> orderFlow.tryEmit(order)
            else -> getOrderWorkRouter().returnToMain()
        }
    }

    @Subscribe
    fun onBusOrderRemoved(event: BusOrderRemoved) {
        // Removal of any other order is ignored.
        if (event.orderId == orderId) {
            getOrderWorkRouter().returnToMain()
        }
    }

    @Subscribe
    fun onChatGetUrl(event: BusGetChat) {
        // Any BusGetChat event opens a chat with its path and clears the joinChat guard.
        openChat(event.connectionPath)
    }
}
