/*
 * Drives a single order's taximeter screen. Bus events and a tick loop update the state flows that
 * the view observes. Each command reads the current router, builds a child screen from that
 * router's component, gives the child screen its router and pushes it through Navigation. Network
 * and GPS status share one connectionState flow, and an error of either kind is not overwritten by
 * good news of the other kind. A chat opens at once when the store has its path; otherwise it
 * opens after a socket request whose reply arrives as a BusGetChat event.
 */
package teltevia

import androidx.activity.result.IntentSenderRequest

import calls.CallsBuilder
import calls.CallsBuilderProvider

import app.component2.BuilderProvider as ChatBuilderProvider

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.squareup.otto.Subscribe

import orderdetails.OrderDetailsBuilderProvider

import defaultdialog.DefaultDialogBuilderProvider
import defaultdialog.DefaultDialogInteractor
import dialog.DefaultDialogRouter

import driver.DataComponent
import driver.SettingsStore

import finish.OrderFinishBuilderProvider

import geo.LocationPoint as Location

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import latearrival.LateArrivalBuilderProvider

import model.DialogModel

import monitor.LocationMonitor

import preferences.AppPreferences

import app.ui.BaseScreen

import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.JoinedChatNotFoundException
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderChat
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderDecline
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrdersDischarging
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectionStateChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansDeactivated
import ru.aldera.hivetaxidriverapp.domain.bus.BusGetChat
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewBad
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersDischarging
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.domain.taximeter.Amount
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsRouter
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatRouter
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsRouter
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishRouter
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalRouter
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersRouter
import ru.aldera.hivetaxidriverapp.ribs.teltevia.TelteViaRouter
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

import status.ConnectionState

import utils.TimeUtils
import util.formatDuration

import validation.ValidateAddressBuilderProvider
import validation.ValidateAddressInteractor

/**
 * Screen logic for the taximeter of one order. It listens on the bus from onCreateView until
 * cancelScope, and every viaRouter!! throws once the router is detached.
 */
class TelteViaInteractor(
    private val orderId: Long,
    private val driverData: DataComponent,
    private val orderSettings: AppPreferences,
    private val settingsDriver: SettingsStore,
    private val connectivity: LocationMonitor,
    private val loginHelper: CentralLoginHelper,
    private val bus: HiveBus
) : BaseScreen(), TelteViaContract, ValidateAddressInteractor.AddressValidateSuccessListener {

    // Guards against opening the chat twice while the connection url is being requested
    private var chatConnectStarted = false
    /**
     * Starts at GPS_OK and changes only through the bus handlers below; hasNetworkError reads it
     * directly.
     */
    private val connectionState = MutableStateFlow(ConnectionState.GPS_OK)
    /**
     * Null until the first good location arrives; bad locations leave the last good point in
     * place.
     */
    private val locationPoint = MutableStateFlow<Location?>(null)
    /**
     * With no replay, only collectors active at the moment of tryEmit get a signal. The one buffer
     * slot lets tryEmit succeed without suspending while a single value is pending; a further call
     * returns false and drops its value until the collector takes it.
     */
    private val chatRefresh = MutableSharedFlow<Any?>(extraBufferCapacity = 1)
    /**
     * Seeded from the store when the interactor is built, then kept equal to it by the tick loop
     * in onCreateView.
     */
    val chatJoined = MutableStateFlow(driverData.isChatJoinedFor(orderId))
    /**
     * Stays null until the order is found in onCreateView or a BusOrdersDischarging event arrives;
     * BusDriverPlansDeactivated puts it back to null.
     */
    val discharging = MutableStateFlow<Boolean?>(null)

    /**
     * Read anew on every access rather than stored, so each use sees whatever router the screen
     * holds at that moment.
     */
    private val viaRouter: TelteViaRouter? get() = getRouter()

    override fun onCreateView() {
        // Paired with the unregister in cancelScope; events posted before this call are not
        // delivered here.
        bus.register(this)

        scope.launch {
            // Emitted once, before the tick collection starts, because both steps run in order in
            // one coroutine. If find returns null, the flow keeps its current value.
            driverData.orders.find(orderId, 2)?.also {
                discharging.emit(it.isDischarging)
            }
            // collect suspends this coroutine for as long as the tick flow emits, and cancelling
            // the scope ends it.
            TimeUtils.timeFlowShared().collect {
                if (chatJoined.value != driverData.isChatJoinedFor(orderId)) {
                    // Negating a Boolean that differs from the store value sets it to that value:
                    // a stored true while chatJoined is false gives true.
                    chatJoined.value = !chatJoined.value
                }
            }
        }
    }

    override fun hasNetwork(): Boolean = connectivity.hasNetwork()

    @Subscribe
    @Suppress("unused")
    fun onBusConnectionStateChanged(event: BusConnectionStateChanged) {
        if (event.isConnecting) {
            // A GPS error outranks a restored connection. With state GPS_ERROR, a reconnect leaves
            // the state as it is until a good location sets GPS_OK.
            if (connectionState.value == ConnectionState.GPS_ERROR) {
                return
            }
            connectionState.value = ConnectionState.NETWORK_OK
        } else {
            // A pending chat url request gets no reply over a lost connection, so openChat may
            // run again.
            chatConnectStarted = false
            connectionState.value = ConnectionState.NETWORK_ERROR
        }
    }

    @Subscribe
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onBusDriverPlansDeactivated(event: BusDriverPlansDeactivated) {
        discharging.value = null
    }

    @Subscribe
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onBusLocationNewBad(event: BusLocationNewBad) {
        // While the network is down, a bad location does not replace NETWORK_ERROR.
        if (connectionState.value == ConnectionState.NETWORK_ERROR) {
            return
        }
        connectionState.value = ConnectionState.GPS_ERROR
    }

    @Subscribe
    @Suppress("unused")
    fun onBusLocationNewGood(event: BusLocationNewGood) {
        // The point is stored before the state check, so the location keeps updating during
        // NETWORK_ERROR and only the status stays put. For example, NETWORK_ERROR, then a good fix
        // keeps NETWORK_ERROR, then a reconnect gives NETWORK_OK.
        locationPoint.value = event.locationPoint
        if (connectionState.value == ConnectionState.NETWORK_ERROR) {
            return
        }
        connectionState.value = ConnectionState.GPS_OK
    }

    @Subscribe
    @Suppress("unused")
    fun onBusOrderRemoved(event: BusOrderRemoved) {
        // Removals of other orders are ignored. For this order, the screen is closed first, and
        // then the driver is moved to another order if one qualifies.
        if (event.orderId == orderId) {
            viaRouter!!.clearRouter()
            val orders = driverData.orders.getOrders()
            // Switch to the first order whose status lies between 2 and 4
            val order = orders.firstOrNull { it.status in 2..4 } ?: return
            // Reaching here means a match exists. With statuses 1, 3 and 4, the status-3 order is
            // chosen; with none in 2..4, the return above ends the handler with this screen
            // already cleared.
            val ordersMode = settingsDriver.getOrdersMode()
            (Navigation.findRouter("OrdersRouter") as? OrdersRouter)?.also {
                // A nonzero mode opens the order by id alone. Mode 0 picks the screen by status,
                // so the status-3 order from the example goes to openWaitingOrder. If no
                // OrdersRouter is found, nothing opens.
                if (ordersMode != 0) {
                    it.openOrder(order.id)
                } else {
                    when (order.status) {
                        2, 3 -> it.openWaitingOrder(order.id)
                        4 -> it.openStartedOrder(order.id)
                        else -> Unit
                    }
                }
            }
        }
    }

    @Subscribe
    @Suppress("unused")
    fun onBusOrdersDischarging(event: BusOrdersDischarging) {
        discharging.value = event.isDischarging
    }

    override fun hasDischarging(): Flow<Boolean?> = discharging

    @Subscribe
    @Suppress("unused")
    fun onChatGetUrl(event: BusGetChat) {
        // Runs for each BusGetChat delivered while registered, whether or not openChat sent a
        // request, and no order id is compared here.
        connectChat(event.connectionPath)
    }

    override fun observeConnectionState(): Flow<ConnectionState> = connectionState

    override fun observeLocationPoint(): Flow<Location?> =
        locationPoint

    override fun observeChatJoined(): Flow<Boolean> = chatJoined

    /**
     * Needs the chat setting on, plus either the order's own flag or a chat already joined. A
     * missing order counts as false, so with the setting on and a joined chat the result is still
     * true.
     */
    override fun isChatAvailable(): Boolean = orderSettings.chatEnabled && (
            (driverData.orders[orderId]?.isChatAvailable ?: false) || driverData.isChatJoinedFor(orderId))

    override fun cancelOrder() {
        viaRouter!!.clearRouter()
    }

    /**
     * Exact match on "OSM"; any other selected map name gets the 2Gis tiles url.
     */
    override fun getTilesUrl(): String? = if (settingsDriver.getSelectedMapName() == "OSM") {
        loginHelper.osmTilesUrl
    } else {
        loginHelper.get2GisTilesUrl()
    }

    override fun getOrderId(): Long = orderId

    override fun getMapName(): String = settingsDriver.getSelectedMapName()

    override fun openOrderDetails() {
        val router = viaRouter!!
        // The cast throws ClassCastException if the router's component does not provide this
        // builder; the same holds for each builder cast below.
        val builder = (router.component as OrderDetailsBuilderProvider)
            .createBuilder()
            .setOrderId(orderId)
            .build();
        OrderDetailsRouter(builder)
            .apply { screen.router = this }
            .also { Navigation.push(it) }
    }

    override fun openOrderFinish(orderId: Long, cost: Amount, usedBonuses: Amount?) {
        val router = viaRouter!!
        // The finish screen is built for the orderId argument, which shadows this interactor's own
        // field.
        OrderFinishRouter(
            (router.component as OrderFinishBuilderProvider)
                .orderFinishBuilder()
                .setOrderId(orderId)
                .build()
        ).apply {
            screen.router = this
            screen.onCreateView()
        }
            .also { Navigation.push(it) }
    }

    override fun openOrderLateArrival() {
        val router = viaRouter!!
        OrderLateArrivalRouter(
            (router.component as LateArrivalBuilderProvider)
                .lateArrivalBuilder()
                .setOrderId(orderId)
                .build()
        ).apply {
            screen.router = this
            screen.onCreateView()
        }
            .also { Navigation.push(it) }
    }

    override fun requestDischarging() {
        // Throws if the order is not in the store. The request asks for the opposite of the stored
        // flag, while the discharging flow changes only when a BusOrdersDischarging event arrives.
        val order = driverData.orders[orderId]!!
        WSOrdersDischarging.request(order.id, !order.isDischarging)
    }

    override fun showCancelOrderDialog() {
        val router = viaRouter!!
        val onFinishClick = object : DefaultDialogInteractor.ConfirmCallback {
            override fun run() {
                // The decline is sent only when the dialog's confirm callback runs.
                WSOrderDecline.request(orderId)
            }
        }

        val disposableTag = "dialog_cancel_order"
        // If Navigation already holds a router with this tag, no second dialog is built.
        if (Navigation.hasRouter(disposableTag)) {
            return
        }
        val model = DialogModel(
            Navigation.getAppContext().getString(R.string.dialog_order_cancel_title),
            Navigation.getAppContext().getString(R.string.order_do_reject),
            Navigation.getAppContext().getString(R.string.yes),
            Navigation.getAppContext().getString(R.string.no),
            onFinishClick
        )
        DefaultDialogRouter(
            (router.component as DefaultDialogBuilderProvider)
                .defaultDialogBuilder()
                .apply { setModel(model) }
                .build(),
            disposableTag
        ).apply { screen.router = this }
            .also { Navigation.push(it, true) }
    }

    override fun observeChatRefresh(): Flow<Any?> = chatRefresh

    override fun closeRouter() {
        viaRouter!!.clearRouter()
    }

    override fun cancelScope() {
        // Unregistering first stops bus handlers from writing to the flows once the scope is torn
        // down.
        bus.unregister(this)
        super.cancelScope()
    }

    override fun openCalls() {
        val router = viaRouter!!
        // An order missing from the store counts as inactive, and the calls screen then gets null
        // instead of the id.
        val orderActive = driverData.orders[orderId]?.isActive ?: false
        val builder: CallsBuilder = (router.component as CallsBuilderProvider)
            .callsBuilder()
            .setOrderId(if (orderActive) orderId else null)
            .build();
        CallsRouter(builder)
            .apply {
                screen.router = this
                screen.onCreateView()
            }
            .also { Navigation.push(it, true) }
    }

    override fun refreshOrders() {
        settingsDriver.setOrdersRefresh(0)
        // The screen is cleared before the OrdersRouter reopens the same order by status. The
        // return inside also exits refreshOrders when the order is gone, and statuses other than
        // 2, 3 and 4 open nothing.
        viaRouter!!.clearRouter()
        (Navigation.findRouter("OrdersRouter") as? OrdersRouter)?.also {
            val order = driverData.orders[orderId] ?: return
            when (order.status) {
                2, 3 -> it.openWaitingOrder(orderId)
                4 -> it.openStartedOrder(orderId)
                else -> Unit
            }
        }
    }

    /**
     * Only NETWORK_ERROR counts; GPS_ERROR gives false.
     */
    override fun hasNetworkError(): Boolean = connectionState.value == ConnectionState.NETWORK_ERROR

    override fun onAddressValidateSuccess() {
        // A fresh Any each time, buffered so the collector gets it.
        chatRefresh.tryEmit(Any())
    }

    override fun openChat() {
        // The flag stays set until connectChat runs or the connection drops. connectChat runs
        // either directly below or via onChatGetUrl after the socket request.
        if (chatConnectStarted) {
            return
        }
        chatConnectStarted = true

        // A stored path opens the chat at once. JoinedChatNotFoundException means no path is
        // stored yet, so the path is requested over the socket and the chat waits for BusGetChat.
        val url = try {
            driverData.getChatPath(orderId)
        } catch (e: JoinedChatNotFoundException) {
            WSOrderChat.request(orderId)
            return
        }
        connectChat(url)
    }

    private fun connectChat(url: String) {
        // The full address is the base chat url with the path appended by plain string
        // concatenation.
        ChatRouter(
            (viaRouter!!.component as ChatBuilderProvider)
                .newBuilder()
                .setOrderId(orderId)
                .setUrl(loginHelper.wssChatUrl + url)
                .build()
        ).apply {
            screen.router = this
            screen.onCreateView()
        }
            .also { Navigation.push(it) }
        // Reset after the push so the next openChat can run again.
        chatConnectStarted = false
    }

    override fun getComponent(): TelteViaComponent = viaRouter!!.component as TelteViaComponent

    override fun openAddressValidation(orderId: Long, isRequired: Boolean) {
        // Uses the orderId argument, not the field. With no order or no address, the current
        // screen is closed instead of opening validation.
        val address = driverData.orders[orderId]?.address
        if (address == null) {
            viaRouter!!.clearRouter()
            return
        }
        val router = viaRouter!!
        // The listener is the current router's screen cast to AddressValidateSuccessListener; if
        // that screen is this interactor, a successful validation reaches onAddressValidateSuccess
        // and signals chatRefresh.
        ValidateAddressRouter(
            (router.component as ValidateAddressBuilderProvider)
                .addressBuilder()
                .setOrderId(orderId)
                .setRequired(isRequired)
                .setListener(router.screen as ValidateAddressInteractor.AddressValidateSuccessListener)
                .build()
        ).apply {
            screen.router = this
            screen.onCreateView()
        }
            .also { Navigation.push(it) }
    }

    override fun requestLocationSettings() {
        // Without a current activity, nothing is checked.
        val activity = Navigation.getActivity() ?: return
        val resolutionLauncher: (ResolvableApiException) -> Unit = { e ->
            if (activity is MainActivity) {
                activity.intentSenderLauncher.launch(IntentSenderRequest.Builder(e.resolution).build())
            }
        }

        // Checks the device settings against a high-accuracy location request, and
        // setAlwaysShow(true) asks for the resolution dialog to be shown.
        val locationRequest = LocationRequest.create().apply {
            setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        }
        val builder = LocationSettingsRequest
            .Builder()
            .addLocationRequest(locationRequest)
            .setAlwaysShow(true)

        val settingsClient = LocationServices.getSettingsClient(activity)

        // Success needs no action. Of the failures, only ResolvableApiException is handled, and
        // its resolution intent is launched only when the activity is MainActivity; other failures
        // are ignored.
        settingsClient
            .checkLocationSettings(builder.build())
            .addOnFailureListener { e ->
                if (e is ResolvableApiException) {
                    resolutionLauncher(e)
                }
            }
    }

    /**
     * Same shared tick flow that the onCreateView loop uses for chat syncing.
     */
    override fun observeTicks(): Flow<Long> = TimeUtils.timeFlowShared()

    override fun showFinishOrderError() {
        val router = viaRouter!!
        // The finish-order limit fills the placeholder in the error message string.
        val count = orderSettings.getFinishOrderLimit()

        val disposableTag = "TAG_DIALOG_ERROR_VALIDATE_FINISH_ORDER"
        // A dialog already shown under this tag stops a second one from being built.
        if (Navigation.hasRouter(disposableTag)) return
        val model = DialogModel(
            message = String.format(
                Navigation.getAppContext().getString(R.string.error_error_validate_finish_order),
                count
            ),
            positiveButton = Navigation.getAppContext().getString(R.string.ok)
        )
        DefaultDialogRouter(
            (router.component as DefaultDialogBuilderProvider)
                .defaultDialogBuilder()
                .apply { setModel(model) }
                .build(),
            disposableTag
        )
            .apply { screen.router = this }
            .also { Navigation.push(it, true) }
    }

    override fun showNotAvailableDialog(orderId: Long) {
        val router = viaRouter!!
        val tag = "TAG_DIALOG_IDLE_NOT_AVAILABLE"
        // As with the other dialogs, an existing router with this tag means no second dialog.
        if (Navigation.hasRouter(tag)) return
        val model = DialogModel(
            Navigation.getAppContext().getString(R.string.unavailable),
            String.format(
                "%s %s",
                Navigation.getAppContext().getString(R.string.tt_info_error_idle),
                orderId.formatDuration()
            ),
            Navigation.getAppContext().getString(R.string.ok)
        )
        DefaultDialogRouter((router.component
            as DefaultDialogBuilderProvider)
            .defaultDialogBuilder()
            .setModel(model)
            .build(),
            tag)
            .apply { screen.router = this }
            .also { Navigation.push(it, true) }
    }
}
