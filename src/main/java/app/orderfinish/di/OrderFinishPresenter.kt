/*
 * Turns the driver's data into the home screen's card flows, and its clicks into socket requests
 * or router calls. Most card flows come from everySecond, which re-reads the data on each clock
 * tick and drops repeats. The options count and the connection-lost flag instead come from bus
 * events, held in two state flows. onCreateView registers on the bus and cancelScope unregisters,
 * so events are handled only between the two.
 */
package app.orderfinish.di

import android.widget.Toast
import appconfig.AppInfo
import appconfig.AppPreferences
import app.ui.BaseScreen
import com.squareup.otto.Subscribe
import db.DbHelper
import driverdata.DataComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import location.LocationMonitor
import model.ByTheWayState
import model.ConnectionState
import model.DriverInfo
import model.RouteInfo
import model.StandInfo
import model.Tariff
import org.joda.time.Period
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarOptionsGet
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftBegin
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftEnd
import ru.aldera.hivetaxidriverapp.domain.bus.BusCarOptionsGet
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectionStateChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftEnded
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftStarted
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import utils.PriceFormatter
import utils.TimeUtils

/**
 * The home screen: the shift switch, the driver's plan, car and callsign, the orders, money,
 * stand, options and return-trip cards, the connection indicator, and the drawer. The cards are
 * refreshed from the driver's data every second of the server clock; the car options are asked
 * for when the screen opens and when a shift starts.
 *
 * The contract's member names do not tell what they do; each one says it below.
 */
class OrderFinishPresenter(
    private val driverData: DataComponent,
    private val config: AppPreferences,
    private val appInfo: AppInfo,
    private val dbHelper: DbHelper,
    private val locationMonitor: LocationMonitor,
    private val bus: HiveBus
) : BaseScreen(), OrderFinishView {

    /** Count of switched-on car options the driver may change; null when there are none. */
    private val options = MutableStateFlow<String?>(null)

    /** The driver socket was lost and has not come back. */
    private val connectionLost = MutableStateFlow(false)

    /**
     * Casts the base router on every read, so the screen must sit under a HomeRouter or the cast
     * throws ClassCastException.
     */
    private val homeRouter: HomeRouter
        get() = router as HomeRouter

    override fun onCreateView() {
        // Registering comes before the request so that the options reply reaches
        // onBusCarOptionsGet. Off shift nothing is asked, and the options card stays null until a
        // shift starts.
        bus.register(this)
        if (driverData.isActive()) WSCarOptionsGet.request()
    }

    override fun cancelScope() {
        // Unregisters before the base cancels its scope, so bus events stop writing to the flows
        // first.
        bus.unregister(this)
        super.cancelScope()
    }

    /** The driver's data as of each tick of the server clock, one value per change. */
    private fun <T> everySecond(read: () -> T): Flow<T> =
        TimeUtils.timeFlowShared.map { read() }.distinctUntilChanged()

    // ---------------------------------------------------------------- cards

    /** Connection indicator. */
    override fun observeWarnings(): Flow<ConnectionState> =
        combine(everySecond { driverData.connected to driverData.stage }, connectionLost) { (connected, stage), lost ->
            when {
                // The order of checks is the precedence: an open socket wins, then a reported
                // loss, then stage 1. For example, connected false with lost true gives Failure
                // whatever the stage.
                connected -> ConnectionState.Success
                lost -> ConnectionState.Failure
                stage == 1 -> ConnectionState.Waiting
                else -> ConnectionState.Initial
            }
        }.distinctUntilChanged()

    /** Shift switch: on while a shift is open. */
    override fun observeButtonEnabled(): Flow<Boolean> = everySecond { driverData.isActive() }

    /** Callsign and car of the open shift. */
    override fun observeErrors(): Flow<DriverInfo> = everySecond {
        // The shift car is looked up among the driver's cars by id. An unknown id or no shift
        // leaves both model and number null.
        val car = driverData.shiftCarId?.let { id -> driverData.getCars().firstOrNull { it.id == id } }
        // Brand and model are joined by a space, skipping nulls. When both are null the result is
        // an empty string, which ifEmpty turns into null.
        DriverInfo(
            callsign = driverData.callsign,
            carModel = car?.let { listOfNotNull(it.brandName, it.modelName).joinToString(" ").ifEmpty { null } },
            carNumber = car?.regnum
        )
    }

    /** Driver plan card: the active plan on an open shift, its time limit and the orders left. */
    override fun observeStatus(): Flow<Tariff> = everySecond {
        // Off shift the plan is dropped, so all three lines are null.
        val plan = driverData.activationInfo?.takeIf { driverData.isActive() }
        Tariff(
            name = plan?.driverPlanName,
            firstLine = plan?.driverPlanTimeBoundary?.let { hoursText(it) },
            secondLine = plan?.ordersLeft?.toString()
        )
    }

    /** Free ride card: usable on an open shift with a location fix and no order in work. */
    override fun observeCashEnabled(): Flow<Boolean> = everySecond {
        // All three must hold: a missing fix or a single order in work disables the card.
        driverData.isActive() && locationMonitor.getLastLocation() != null && !driverData.orders.hasOrdersInWork()
    }

    /** Return-trip card. */
    override fun observeTotalCost(): Flow<ByTheWayState> = everySecond {
        when {
            // A set return-trip address shows ACTIVE even off shift. ENABLED also needs an open
            // shift and the plan's return-trip flag.
            driverData.returnTripAddress != null -> ByTheWayState.ACTIVE
            driverData.isActive() && driverData.activationInfo?.isReturnTripEnabled == true -> ByTheWayState.ENABLED
            else -> ByTheWayState.DISABLED
        }
    }

    /** Orders card: free orders now, pre-orders, orders in work. */
    override fun observeBonuses(): Flow<RouteInfo> = everySecond {
        val orders = driverData.orders
        val all = orders.getOrders()
        // title always holds a number, "0" included, while subtitle and details are null when
        // their count is zero. For example, two current-channel orders with status 1 and one
        // pre-order give "2" and "1", with details null unless some status is 2 to 4.
        RouteInfo(
            title = all.count { orders.channelOf(it.id) == CHANNEL_CURRENT && it.status == 1 }.toString(),
            subtitle = all.count { orders.channelOf(it.id) == CHANNEL_PREORDERS }.takeIf { it > 0 }?.toString(),
            details = all.count { it.status in 2..4 }.takeIf { it > 0 }?.toString()
        )
    }

    /** Money card: the balance with the currency sign. */
    override fun observeTotalText(): Flow<String?> = everySecond {
        // Re-formatted on each tick; distinctUntilChanged keeps the same string from being emitted
        // again while the balance holds.
        PriceFormatter.formatPrice(driverData.driverBalance, config.currencySymbol)
    }

    /** Stand card. */
    override fun observeSummary(): Flow<StandInfo> = everySecond {
        // Off shift every field is null. On shift with no stand position, the name is an empty
        // string and both numbers are null.
        if (!driverData.isActive()) {
            StandInfo(null, null, null)
        } else {
            val stand = driverData.standsPosition
            StandInfo(stand?.name ?: "", stand?.position?.toString(), stand?.queueSize?.toString())
        }
    }

    /** Options card. */
    override fun observeTitle(): Flow<String?> = options

    /** Hitchhike entry of the drawer: shown when the session can sign hitchhike requests. */
    override fun observeLoading(): Flow<Boolean> = everySecond { appInfo.hasHitchhikeKeys() }

    /** Note indicator: the client's comment on the order in work. */
    override fun observeHint(): Flow<String?> = everySecond { driverData.currentOrder?.getNote() }

    // ---------------------------------------------------------------- one-time questions

    /** The shift switch starts on while a shift is open. */
    override fun isRequired(): Boolean = driverData.isActive()

    /** The return-trip card is offered when the active plan allows return trips. */
    override fun isValid(): Boolean = driverData.activationInfo?.isReturnTripEnabled == true

    /** The health certificate entry is offered when the driver's profile is known. */
    override fun isCashEnabled(): Boolean = appInfo.hasDriverProfile()

    /** The support entry is offered to every driver. */
    override fun hasBonuses(): Boolean = true

    /** The drawer's version label: [cost] is the label's format, filled with the version name. */
    override fun formatCost(cost: String?): String = String.format(cost ?: "%s", appInfo.versionName)

    // ---------------------------------------------------------------- clicks

    /** Shift switch: ends an open shift; otherwise starts one on the driver's only car, or offers the cars. */
    override fun dismiss() {
        // An open shift is only ended here; the car choice below applies only to starting one.
        if (driverData.isActive()) {
            WSShiftEnd.request()
            return
        }
        val cars = driverData.getCars()
        // singleOrNull gives null both for no cars and for several, so the branches below tell
        // those two apart with isEmpty.
        val car = cars.singleOrNull()
        if (car != null) {
            driverData.selectedCarId = car.id
            WSShiftBegin.request()
        } else if (cars.isEmpty()) {
            Navigation.showToast(R.string.noCarFound, Toast.LENGTH_LONG)
        } else {
            // With several cars, the driver picks one on the cars screen.
            homeRouter.openCars()
        }
    }

    /** Driver plan card. */
    override fun showSuccess() = homeRouter.openDriverPlans()

    /** Exit: allowed only with no shift open. */
    override fun enableConfirm() {
        // With a shift open the app is not left; the router shows the exit delay message instead.
        if (driverData.isActive()) {
            homeRouter.showExitDelayMessage(null)
        } else {
            // Driving stops before the activity is finished. When no activity is at hand, only the
            // driving stops.
            App.instance!!.stopDriving()
            Navigation.getActivity()?.finish()
        }
    }

    /** Back pressed on the view: the same as the system back. */
    override fun onBackClicked() {
        Navigation.goBack()
    }

    /** Drawer: notifications (news). */
    override fun showCostDialog() = homeRouter.openNews()

    /** Drawer: hitchhike tickets. */
    override fun refresh() = homeRouter.openHitchhike()

    /** Drawer: health certificate. */
    override fun showKeyboard() = homeRouter.openCertificate()

    /** Drawer: support. */
    override fun clearInput() = homeRouter.openSupport()

    /** Drawer: help (the support screen). */
    override fun close() = homeRouter.openSupport()

    /** Drawer: about. */
    override fun openMap() = homeRouter.openAbout()

    /** Drawer: settings. */
    override fun hideBonuses() = homeRouter.openSettings()

    /** Drawer: debug (server errors). */
    override fun showProgress() = homeRouter.openDebug()

    /** Free ride card. */
    override fun hideLoader() = homeRouter.openFreeRide()

    /** Money card. */
    override fun showError() = homeRouter.openMoney()

    /** Options card. */
    override fun onBackPressed() = homeRouter.openOptions()

    /** Orders card: the orders in work when there are some, else the free orders. */
    override fun retry() = homeRouter.openOrders(if (driverData.orders.hasOrdersInWork()) 3 else 1)

    /** Return-trip card: set one up, or reset the one set up. */
    override fun disableConfirm() = homeRouter.openReturnTrip(if (driverData.returnTripAddress != null) 2 else 1)

    /** Stand card. */
    override fun finish() = homeRouter.openStands()

    /** Toolbar phone button: calls. */
    override fun showNotification() = homeRouter.openCalls()

    /** Not used by the home view. */
    override fun showHint() = Unit

    // ---------------------------------------------------------------- bus

    @Subscribe
    fun onBusCarOptionsGet(event: BusCarOptionsGet) {
        // A failed reply counts as no list.
        val list = event.options.takeIf { event.isSuccess }
        // An empty list also gives null. Otherwise the value is the count of options switched on
        // and not locked: three options with two on, one of them locked, give "1". A non-empty
        // list with none such gives "0".
        options.value = list?.takeIf { it.isNotEmpty() }?.count { it.enabled && !it.locked }?.toString()
    }

    @Subscribe
    fun onBusShiftStarted(event: BusShiftStarted) {
        // Options belong to the shift's car, so they are asked for again once a shift opens.
        WSCarOptionsGet.request()
    }

    @Subscribe
    fun onBusShiftEnded(event: BusShiftEnded) {
        // With no shift there are no car options, so the card stays empty until the next reply.
        options.value = null
    }

    @Subscribe
    fun onBusConnectionStateChanged(event: BusConnectionStateChanged) {
        // The flag is the inverse of isConnecting, so while a reconnect is under way the indicator
        // falls back to Waiting or Initial rather than Failure.
        connectionLost.value = !event.isConnecting
    }

    private fun hoursText(period: String): String? = try {
        // Period.parse reads an ISO-8601 period, and toStandardHours counts a day as 24 hours:
        // PT12H gives 12 and P1DT2H gives 26. A period with years or months, or text that does not
        // parse, throws and yields null.
        val hours = Period.parse(period).toStandardHours().hours
        Navigation.getAppContext().getString(R.string.home_tariff_hours, hours)
    } catch (e: RuntimeException) {
        null
    }

    companion object {
        /** OrderStore channels: driver.current and driver.preorders. */
        private const val CHANNEL_CURRENT = 0
        private const val CHANNEL_PREORDERS = 1
    }
}
