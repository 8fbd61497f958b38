/*
 * Runs the taximeter screen for one order. It keeps GPS and network status, the discharging flag
 * and the chat-joined flag in flows the view observes, and updates them both from bus events and
 * from a time ticker. onCreateView registers on the bus and starts a coroutine that seeds the
 * discharging state and then re-checks chat membership on every tick, and cancelScope unregisters.
 * Child screens (chat, calls, menu, order work, order finish, address validation, dialogs) are
 * opened the same way: get a builder from the router's component, build, link router and screen,
 * call onCreateView where needed, and push onto Navigation.
 */
package ride.taximeter

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.squareup.otto.Subscribe

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import app.ui.BaseScreen
import app.utils.TimeFormatter
import utils.TimeUtils
import app.data.DataComponent
import app.data.DriverSettings
import app.location.LocationMonitor
import app.preferences.AppPreferences
import app.calls.CallsBuilderProvider
import app.component2.BuilderProvider
import app.orderfinish.BuilderHolder
import app.taximetermenu.TaximeterMenuBuilderProvider
import app.validateaddress.ValidateAddressBuilderProvider
import app.validateaddress.ValidateAddressInteractor
import defaultdialog.DefaultDialogBuilderProvider
import defaultdialog.DefaultDialogInteractor
import app.defaultdialog.DefaultDialogRouter
import app.dialog.DialogModel
import app.orderwork.OrderWorkBuilderProvider
import app.state.ConnectionState

import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.JoinedChatNotFoundException
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderChat
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrdersDischarging
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectionStateChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansDeactivated
import ru.aldera.hivetaxidriverapp.domain.bus.BusGetChat
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewBad
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersDischarging
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsRouter
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatRouter
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishRouter
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersRouter
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkRouter
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterRouter
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuRouter
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

class TaximeterInteractor(
    private val orderId: Long,
    internal val driverData: DataComponent,
    private val config: AppPreferences,
    private val settingsDriver: DriverSettings,
    private val locationMonitor: LocationMonitor,
    private val centralLoginHelper: CentralLoginHelper,
    private val bus: HiveBus
) : BaseScreen(), TaximeterListener, ValidateAddressInteractor.Listener {
    /**
     * This is the shared time ticker; in onCreateView each of its emissions makes
     * ChatJoinedCollector re-read chat membership.
     */
    private val orderIdFlow: Flow<Long> = TimeUtils.timeFlowShared
    /**
     * Combined GPS and network status, starting as GPS_OK. NETWORK_ERROR blocks the GPS handlers
     * until a connecting event arrives, and GPS_ERROR blocks the switch to NETWORK_OK.
     */
    private val gpsState: MutableStateFlow<ConnectionState> =
        MutableStateFlow(ConnectionState.GPS_OK)
    /**
     * The single extra buffer slot lets tryEmit in refreshTrigger succeed without suspending while
     * a collector is still handling the previous value.
     */
    private val refreshTrigger = MutableSharedFlow<Any?>(extraBufferCapacity = 1)
    /**
     * Set while a chat connection is pending so repeated joinChat calls do nothing. It is cleared
     * in openChat, or once the chat path has been requested from the server.
     */
    private var connecting: Boolean = false
    /**
     * Holds the order's discharging flag, with null meaning no value. It is seeded in
     * onCreateView, set by BusOrdersDischarging and reset to null by BusDriverPlansDeactivated.
     */
    private val chatJoinedState: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    /**
     * Starts from the stored chat membership at construction; after that only ChatJoinedCollector
     * changes it, on each tick.
     */
    private val chatJoined = MutableStateFlow(
        driverData.isChatJoinedFor(orderId)
    )

    /**
     * The router is resolved again on every access rather than cached.
     */
    private val taximeterRouter get() = getRouter<TaximeterRouter>()

    override fun onCreateView() {
        // Registering before the coroutine starts means bus events that arrive during the first
        // lookup already reach the handlers.
        bus.register(this)

        scope.launch {
            // If the order is found, its discharging flag is published; if it is not found, the
            // state keeps its null start value.
            driverData.orders.find(getOrderId(), 2)
                ?.also { getChatJoinedStateFlow().emit(it.isDischarging) }

            // Collection suspends here for as long as the ticker emits, so this coroutine lasts
            // until the flow ends or the scope is cancelled.
            getOrderIdFlow().collect(ChatJoinedCollector(this@TaximeterInteractor))
        }
    }

    override fun cancelScope() {
        // Unregistering comes before the parent cancels the scope, so no bus handler runs against
        // a cancelled screen.
        bus.unregister(this)
        super.cancelScope()
    }

    override fun closeTaximeter() {
        taximeterRouter.finish()
    }

    override fun startDischarging() {
        // Throws if the order is no longer stored. Otherwise it asks the server for the opposite
        // of the current flag: an order with isDischarging false sends true.
        val order = driverData.orders.getOrder(orderId)!!
        WSOrdersDischarging.request(order.id, !order.isDischarging)
    }

    /**
     * If the chat path is already known locally, the chat opens at once. Otherwise the path is
     * requested from the server, and the reply comes back as BusGetChat, which onChatGetUrl turns
     * into openChat.
     */
    override fun joinChat() {
        if (connecting) return
        connecting = true

        val connectionPath = try {
            driverData.getChatPath(orderId)
        } catch (e: JoinedChatNotFoundException) {
            WSOrderChat.request(orderId)
            // Cleared here so a later joinChat can ask again while the server request is still
            // pending.
            connecting = false
            return
        }

        openChat(connectionPath)
    }

    private fun openChat(connectionPath: String) {
        // The full socket address is the central chat base URL with the order's connection path
        // appended.
        val url = centralLoginHelper.getWssChatUrl() + connectionPath
        // Throws ClassCastException if the router's component does not implement BuilderProvider.
        val chatComponent = (router.component as BuilderProvider).newBuilder()
            .setOrderId(orderId)
            .setUrl(url)
            .build()
        val chatRouter = ChatRouter(chatComponent)
        val chatInteractor = chatRouter.screen
        // The screen must know its router before onCreateView runs, and it is pushed only after it
        // has been set up.
        chatInteractor.router = chatRouter
        chatInteractor.onCreateView()
        Navigation.push(chatRouter)
        connecting = false
    }

    /**
     * The parameter orderId hides the field, so the finish screen can be opened for an order other
     * than this taximeter's.
     */
    override fun openOrderFinish(orderId: Long) {
        val orderFinishComponent = (router.component as BuilderHolder).builder
            .setOrderId(orderId)
            .build()
        val orderFinishRouter = OrderFinishRouter(orderFinishComponent)
        val orderFinishInteractor = orderFinishRouter.screen
        orderFinishInteractor.router = orderFinishRouter
        orderFinishInteractor.onCreateView()
        Navigation.push(orderFinishRouter)
    }

    override fun showTaximeter() {
        // Pops this taximeter's own router from the navigation stack.
        Navigation.pop(router)
    }

    override fun getOrderId(): Long = orderId

    override fun getOrderIdFlow() = orderIdFlow

    override fun getGpsStateFlow(): Flow<ConnectionState> = gpsState

    fun getChatJoinedStateFlow(): MutableStateFlow<Boolean?> = chatJoinedState

    fun getChatJoinedFlow(): MutableStateFlow<Boolean> = chatJoined

    override fun getChatJoinedStateFlowOut(): Flow<Boolean?> = chatJoinedState

    override fun getRefreshTriggerFlow() = refreshTrigger

    /** Each call emits a fresh object to the view (buffered, so none is lost to a busy collector). */
    override fun refreshTrigger() {
        refreshTrigger.tryEmit(Object())
    }

    override fun openMenu() {
        val menuComponent = (router.component as TaximeterMenuBuilderProvider).taximeterMenuBuilder()
            .setOrderId(orderId)
            .build()
        val menuRouter = TaximeterMenuRouter(menuComponent)
        menuRouter.screen.router = menuRouter
        Navigation.push(menuRouter)
    }

    override fun isFeatureEnabled() = config.isChatAllowed

    /**
     * True only for NETWORK_ERROR; GPS_ERROR does not count as a network error.
     */
    override fun isNetworkError() = gpsState.value == ConnectionState.NETWORK_ERROR

    override fun isChatAvailable(): Boolean {
        // Requires a logged-in driver. After that, either the order's chat flag or an already
        // joined chat is enough, and a missing order falls back to the joined check.
        return config.isDriverLogged && (
           (driverData.orders.getOrder(orderId)?.isChatAvailable == true) || driverData.isChatJoinedFor(orderId)
        )
    }

    override fun getChatJoinedFlowOut(): Flow<Boolean> = chatJoined

    @Subscribe
    fun onBusConnectionStateChanged(event: BusConnectionStateChanged) {
        // Example: with GPS_ERROR set, a connecting event leaves GPS_ERROR in place. A disconnect
        // then sets NETWORK_ERROR, and a later connecting event moves it to NETWORK_OK.
        if (event.isConnecting) {
            if (gpsState.value == ConnectionState.GPS_ERROR) return
            gpsState.value = ConnectionState.NETWORK_OK
        } else {
            gpsState.value = ConnectionState.NETWORK_ERROR
        }
    }

    @Subscribe
    fun onBusDriverPlansDeactivated(plans: BusDriverPlansDeactivated) {
        // tryEmit on a StateFlow always succeeds, so this resets the discharging state to null
        // right away.
        chatJoinedState.tryEmit(null)
    }

    /**
     * Asks the location monitor directly and does not look at gpsState.
     */
    override fun isNetworkOk() = locationMonitor.hasNetwork()

    @Subscribe
    fun onBusLocationNewBad(bad: BusLocationNewBad?) {
        // Location reports are ignored during a network error, so the network error stays visible
        // until the connection comes back.
        if (gpsState.value == ConnectionState.NETWORK_ERROR) return
        gpsState.value = ConnectionState.GPS_ERROR
    }

    @Subscribe
    fun onBusLocationNewGood(good: BusLocationNewGood?) {
        if (gpsState.value == ConnectionState.NETWORK_ERROR) return
        gpsState.value = ConnectionState.GPS_OK
    }


    /**
     * Checks the high-accuracy location settings and handles only failures. A resolvable failure
     * launches the system prompt through ResolutionHandler, while success and other failures are
     * ignored. Nothing happens if the current activity is not an AppCompatActivity.
     */
    override fun requestLocationSettings() {
        (Navigation.getActivity() as? AppCompatActivity)?.also { activity ->
            val resolutionHandler = ResolutionHandler(activity)
            val locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            val locationSettingsRequest = LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true)
            val settingsClient = LocationServices.getSettingsClient(activity)
            val gpsSettingsTask = settingsClient.checkLocationSettings(locationSettingsRequest.build())
            gpsSettingsTask.addOnFailureListener { exception ->
                if (exception is ResolvableApiException) resolutionHandler(exception)
            }
        }
    }

    override fun showIdleNotAvailable(timeSecond: Long) {
        // The tag lookup keeps the idle dialog from being pushed twice. The message is the
        // idle-error text followed by the formatted time.
        if (!Navigation.hasRouter("TAG_DIALOG_IDLE_NOT_AVAILABLE")) {
            val title = Navigation.getAppContext().getString(R.string.unavailable)
            val message = String.format(
                "%s %s",
                Navigation.getAppContext().getString(R.string.tt_info_error_idle),
                TimeFormatter.formatTime(timeSecond)
            )
            val dialogModel = DialogModel(title, message, Navigation.getAppContext().getString(R.string.ok))
            val dialogComponent = (taximeterRouter.component as DefaultDialogBuilderProvider).defaultDialogBuilder()
                .setModel(dialogModel)
                .build()
            val dialogRouter = DefaultDialogRouter(dialogComponent, "TAG_DIALOG_IDLE_NOT_AVAILABLE")
            (dialogRouter.screen as DefaultDialogInteractor).router = dialogRouter
            Navigation.push(dialogRouter, true)
        }
    }

    override fun showIdleDialog() {
        // Removes the idle-not-available dialog by its tag.
        Navigation.removeRouter("TAG_DIALOG_IDLE_NOT_AVAILABLE")
    }

    override fun showValidateFinishError() {
        // The server setting from preferences is inserted into the error template as the code
        // shown to the driver.
        val errorCode = config.server
        if (!Navigation.hasRouter("TAG_DIALOG_ERROR_VALIDATE_FINISH_ORDER")) {
            val template = Navigation.getAppContext().getString(R.string.error_error_validate_finish_order)
            val message = String.format(template, errorCode)
            val dialogModel = DialogModel(
                message = message,
                okText = Navigation.getAppContext().getString(R.string.ok)
            )
            val dialogComponent = (taximeterRouter.component as DefaultDialogBuilderProvider).defaultDialogBuilder()
                .setModel(dialogModel)
                .build()
            val dialogRouter = DefaultDialogRouter(dialogComponent, "TAG_DIALOG_ERROR_VALIDATE_FINISH_ORDER")
            (dialogRouter.screen as DefaultDialogInteractor).router = dialogRouter
            Navigation.push(dialogRouter, true)
        } else {
            // When the dialog is already on screen, a long toast is shown instead of stacking a
            // second dialog.
            Toast.makeText(Navigation.getAppContext(), "Ошибка заказа", Toast.LENGTH_LONG).show()
        }
    }

    @Subscribe
    fun onBusOrderRemoved(event: BusOrderRemoved) {
        // Only the removal of this taximeter's own order closes the screen. The order picked
        // afterwards is the first stored order whose state is 2, 3 or 4, not the removed one, and
        // with none found the method stops.
        if (event.orderId == orderId) {
            closeTaximeter()

            val removedOrder = driverData.orders.getOrders()
                .firstOrNull { it.state > 1 && it.state < 5 }
                ?: return

            // With orders mode 0, state 2 or 3 opens order details and state 4 opens the active
            // order. Any other mode only highlights the order, and nothing happens if no
            // OrdersRouter is found.
            val driverSettingsType = settingsDriver.getOrdersMode()
            val fragment = Navigation.findRouter("OrdersRouter")
            if (fragment is OrdersRouter) {
                if (driverSettingsType == 0) {
                    when (removedOrder.state) {
                        2, 3 -> fragment.openOrderDetails(removedOrder.id)
                        4 -> fragment.openActiveOrder(removedOrder.id)
                    }
                } else {
                    fragment.highlightOrder(removedOrder.id)
                }
            }
        }
    }

    @Subscribe
    fun onBusOrdersDischarging(event: BusOrdersDischarging) {
        // Server pushes about discharging go into the same flow that onCreateView seeded.
        chatJoinedState.tryEmit(event.isDischarging)
    }

    @Subscribe
    fun onChatGetUrl(event: BusGetChat) {
        // This is the server reply to WSOrderChat from joinChat. It opens the chat whenever it
        // arrives, whatever the connecting flag says.
        openChat(event.connectionPath)
    }

    override fun openCalls() {
        // Becomes null when the order is missing or calls are not allowed, so the calls screen is
        // then built without an order id.
        val callsOrderId = orderId.takeIf {
            driverData.orders.getOrder(it)?.isCallsAllowed == true
        }
        val callsComponent = (router.component as CallsBuilderProvider).callsBuilder()
            .setOrderId(callsOrderId)
            .build()
        val callsRouter = CallsRouter(callsComponent)
        val callsInteractor = callsRouter.screen
        callsInteractor.router = callsRouter
        callsInteractor.onCreateView()
        Navigation.push(callsRouter, true)
    }

    override fun openOrderWork(orderId: Long) {
        val orderWorkComponent = (router.component as OrderWorkBuilderProvider).orderWorkBuilder()
            .setOrderId(orderId)
            .build()
        val orderWorkRouter = OrderWorkRouter(orderWorkComponent)
        val orderWorkInteractor = orderWorkRouter.screen
        orderWorkInteractor.router = orderWorkRouter
        orderWorkInteractor.onCreateView()
        Navigation.push(orderWorkRouter)
    }

    override fun openAddressValidation(orderId: Long, closeTaximeterAfter: Boolean) {
        // A missing order or one with no addresses closes the taximeter instead of opening
        // validation.
        if (driverData.orders.getOrder(orderId)?.addresses == null) {
            closeTaximeter()
            return
        }
        // The listener is this router's screen cast to ValidateAddressInteractor.Listener;
        // closeTaximeterAfter is passed through to the validation screen unchanged.
        val validateComponent = (taximeterRouter.component as ValidateAddressBuilderProvider).validateAddressBuilder()
            .setOrderId(orderId)
            .setCloseTaximeterAfter(closeTaximeterAfter)
            .setListener(taximeterRouter.screen as ValidateAddressInteractor.Listener)
            .build()
        val validateRouter = ValidateAddressRouter(validateComponent)
        val validateInteractor = validateRouter.screen
        validateInteractor.router = validateRouter
        validateInteractor.onCreateView()
        Navigation.push(validateRouter)
    }
}
