/*
 * Drives the main activity's screen stack from four inputs: the driver-state flow, a shared clock
 * flow, push messages and events posted on the HiveBus, plus calls from the activity's lifecycle.
 * Each handler decides what to show and asks MainRouter or the static Navigation stack to push,
 * remove or clear routers. Most of these are dialogs built by DialogRouterFactory under fixed
 * string names, which later hasRouter and removeRouter calls look up. Session data (orders,
 * appState, sunrise and sunset) is shared through DataComponent, and driver options through
 * SettingsDriver. onCreateView must run first, because it registers with the bus and starts both
 * flow collectors in scope; cancelScope undoes both.
 */
package ribs.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.drawerlayout.widget.DrawerLayout
import com.freshchat.consumer.sdk.Freshchat
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.squareup.otto.Subscribe
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.LocalDateTime
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.rest.stoplist.StopListApi
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAppRegisterFcm
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarFleetNews
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftBegin
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectionStateChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansDeactivated
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansGetActive
import ru.aldera.hivetaxidriverapp.domain.bus.BusInspectionInProgress
import ru.aldera.hivetaxidriverapp.domain.bus.BusInspectionRequired
import ru.aldera.hivetaxidriverapp.domain.bus.BusInspectionStatusUpdated
import ru.aldera.hivetaxidriverapp.domain.bus.BusLeaveSubmissionAddress
import ru.aldera.hivetaxidriverapp.domain.bus.BusOnLogOut
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderWasChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusPassengerIsComing
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentTypeChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusServerError
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftBeginError
import ru.aldera.hivetaxidriverapp.domain.bus.BusTakeOrderError
import ru.aldera.hivetaxidriverapp.domain.bus.BusWishShowOrder
import ru.aldera.hivetaxidriverapp.domain.bus.BusWishShowOrderList
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatRouter
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansRouter
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverService
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import ru.aldera.hivetaxidriverapp.ribs.inspectionphoto.InspectionPhotoRouter
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkRouter
import ru.aldera.hivetaxidriverapp.ribs.readnews.ReadNewsRouter
import ru.aldera.hivetaxidriverapp.ribs.start.ActivityStart
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterRouter
import ru.aldera.hivetaxidriverapp.ribs.teltevia.TelteViaRouter
import ru.aldera.hivetaxidriverapp.ribs.main.UpdateTrigger
import ru.aldera.hivetaxidriverapp.utils.UpdateManager
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import utils.TimeUtils
import utils.CrashStorage
import app.inspection.photo.InspectionPhotoInteractor
import app.ui.BaseScreen
import defaultdialog.DefaultDialogBuilderProvider
import defaultdialog.DialogRouterFactory
import defaultdialog.DefaultDialogInteractor
import dialogmodel.DialogModel
import di.AppComponent
import driverstate.DriverState
import locationmonitor.LocationMonitor
import logging.CrashLogger
import news.NewsArticle
import orderwork.OrderWorkParentComponent
import preferences.AppPreferences
import push.PushMessage
import session.DataComponent
import session.PushTokenHolder
import session.SettingsDriver
import ride.tracking.SolarTimes
import sound2.SoundPlayer
import taximeter.TaximeterParentComponent
import teltevia.TelteViaParentComponent

/**
 * The constructor names differ from their types: preferences is the SoundPlayer that every sound
 * call goes through, dataSource is the AppPreferences, and driverState is the LocationMonitor
 * whose state flow, running flag and last locations are read below. The code uses them by these
 * names throughout.
 */
class MainInteractor(
    private val bus: HiveBus,
    private val preferences: SoundPlayer,
    private val dataSource: AppPreferences,
    private val driverState: LocationMonitor,
    private val sessionState: DataComponent,
    private val pushTokenHolder: PushTokenHolder,
    private val settingsDriver: SettingsDriver,
    private val stopList: StopListApi
) : BaseScreen() {

    /**
     * Counts emissions of the shared time flow from the moment onCreateView starts collecting.
     * Only its remainder modulo 15 matters, so the theme check runs on the 15th, 30th, 45th
     * emission and so on.
     */
    private var tick = 0L

    /**
     * Each access casts the base router, so router must already be attached and must be a
     * MainRouter; otherwise the cast throws ClassCastException.
     */
    private val uiRouter: MainRouter
        get() = router as MainRouter

    override fun onCreateView() {
        bus.register(this)

        // every 15th tick checks whether the day/night theme has to switch
        TimeUtils.getTimeFlowShared().onEach {
            tick++
            if (tick % 15 == 0L) {
                // Passing false only tests whether the theme is out of date; the new mode is not
                // saved here. A true result recreates the activity on the main thread so the
                // screens are rebuilt with the right theme. If getActivity returns null, nothing
                // is recreated.
                if (tryUpdateDayNightTheme(false)) {
                    withContext(Dispatchers.Main) {
                        uiRouter.apply {
                            Navigation.getActivity()?.recreate()
                        }
                    }
                }
            }
        }.launchIn(scope)

        // Each listed driver state maps to one UI reaction, and any state not listed falls to else
        // and is ignored. UI work is switched to Dispatchers.Main inside the collector.
        driverState.getDriverStateFlow()
            .onEach { state ->
                when (state) {
                    DriverState.Refresh -> withContext(Dispatchers.Main) {
                        uiRouter.showHome()
                    }
                    DriverState.LocationError -> withContext(Dispatchers.Main) {
                        uiRouter.apply {
                            val context = Navigation.getContext()
                            // The GPS error dialog is not cancelable, so only its OK button
                            // dismisses it.
                            val model = DialogModel(
                                title = context.getString(R.string.es_title_err_gps),
                                message = context.getString(R.string.es_message_error_gps),
                                positiveText = context.getString(R.string.ok),
                                cancelable = false
                            )

                            // "DialogLocationError" is the name the LocationDisabled branch
                            // removes. There is no hasRouter check here, so each LocationError
                            // state pushes a new dialog with that name.
                            DialogRouterFactory.create(
                                DefaultDialogBuilderProvider.build(builder, "builder", model),
                                "DialogLocationError"
                            )
                                .apply {
                                    (screen as DefaultDialogInteractor).router = this
                                    // The dialog interactor is given its own router before the
                                    // router is pushed, the same wiring every dialog in this class
                                    // uses.
                                    Navigation.push(this, true)
                                }
                        }
                    }
                    DriverState.LocationDisabled -> withContext(Dispatchers.Main) {
                        uiRouter.apply {
                            // The name string is the lookup key: the name the location error
                            // dialog was created with.
                            Navigation.removeRouter("DialogLocationError")
                        }
                    }
                    DriverState.FakeGps -> withContext(Dispatchers.Main) {
                        uiRouter.apply {
                            val context = Navigation.getContext()
                            // Starting DriverService with enabledWindowTaximetr false and parent
                            // "home" is the same request onBusOnLogOut sends; handleServiceState
                            // sends true together with the saved parent id.
                            val serviceIntent = Intent(context, DriverService::class.java)
                            serviceIntent.putExtra("enabledWindowTaximetr", false)
                            serviceIntent.putExtra("appIdParent", "home")
                            context.startService(serviceIntent)

                            // Unlike the GPS error dialog, this one leaves cancelable at the
                            // DialogModel default. Its positive button runs FakeGpsAction, built
                            // with the context and this router.
                            val model = DialogModel(
                                title = context.getString(R.string.title_value_error),
                                message = context.getString(R.string.error_fake_gps),
                                positiveText = context.getString(R.string.ffg_go_menu_develop),
                                positiveAction = FakeGpsAction(context, this)
                            )

                            DialogRouterFactory.create(
                                DefaultDialogBuilderProvider.build(builder, "builder", model),
                                "DialogFakeGps"
                            )
                                .apply {
                                    (screen as DefaultDialogInteractor).router = this
                                    Navigation.push(this, true)
                                }
                        }
                    }
                    DriverState.Stop -> withContext(Dispatchers.Main) {
                        // Stop hands control to the router's stop. setupDrawerAndUpdates makes the
                        // same call when the monitor is not running.
                        uiRouter.stop()
                    }
                    else -> {}
                }
            }.launchIn(scope)

    }

    override fun cancelScope() {
        // The bus is unregistered before super cancels scope. Otherwise an event handler such as
        // onBusShiftStarted could still be called and launch into a scope that is being torn down.
        bus.unregister(this)
        super.cancelScope()
    }

    /**
     * Forwards a camera permission result to the inspection photo screen, but only when an
     * InspectionPhotoRouter is on the stack and an activity exists; otherwise the result is
     * dropped. The rationale flag is null below API 23, where shouldShowRequestPermissionRationale
     * is not available.
     */
    fun showInspectionPhotoScreen(accepted : Boolean) {
        uiRouter.apply {
            val router = Navigation.findRouter("InspectionPhotoRouter")
            if(router is InspectionPhotoRouter) {
                Navigation.getActivity()?.let { activity ->
                    val shouldShowRequestPermissionRationale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                    } else null
                    (router.screen as InspectionPhotoInteractor).onPermissionResult(accepted, shouldShowRequestPermissionRationale)
                }
            }
        }
    }

    fun getDriverStatus() = settingsDriver.getStatus()

    /**
     * Only a non-OK result while a forced update is pending closes the app. OK results, and any
     * result while no update is forced, change nothing.
     */
    fun onActivityResult(resultCode : Int) {
        if (resultCode != Activity.RESULT_OK) {
            if (sessionState.forceUpdate) {
                uiRouter.closeApp()
            }
        }
    }

    //---------------------------- push

    fun handlePushNotification(message: PushMessage) {
        // Messages without a bundle are ignored. The "kind" key is checked first, so a bundle that
        // has "kind" never reaches the chat or order-info branches, even if it also carries their
        // keys.
        val data = message.bundle ?: return
        //-- check push kind
        if (data.containsKey("kind")) {
            val kind = data.getString("kind")
            when (kind) {
                "inspection-update-vehicle-status" -> {
                    // A missing vehicleId or inspectionStatus ends handling silently. The status
                    // update goes straight to the bus handler method instead of being posted on
                    // the bus.
                    val carId = data.getString("vehicleId")?.toLong() ?: return
                    val status = data.getString("inspectionStatus") ?: return
                    onBusInspectionStatusUpdated(BusInspectionStatusUpdated(carId, status))
                }
                "direct-notification", "1" -> {
                    // INFO message
                    var news = arrayListOf(
                        NewsArticle(
                            System.currentTimeMillis(),
                            1,
                            LocalDateTime.now().toString(),
                            text = data.getString("text", "")
                        )
                    )
                    // Wraps the text in a one-article list, stamped with the current millis and
                    // the local date-time, and opens it in a news reader above the current
                    // screens. A missing "text" value shows as an empty string.
                    uiRouter.apply {
                        val router = ReadNewsRouter(
                            builder
                                .news()
                                .articles(news)
                                .build()
                        )
                        router.screen.router = router
                        Navigation.push(router, true)
                    }
                }
                "new-article", "2" -> {
                    // update list article
                    WSCarFleetNews.request(10)
                }
                else -> {}
            }
        } else if (data.containsKey("chatConnectionUrl") && "ACTION_SHOW_CHAT" == message.action) {
            // The chat opens only when the action is ACTION_SHOW_CHAT, the order id is at least 0
            // and a URL is present; the -1 default marks a missing id. ChatRouter's screen runs
            // onCreateView before the push, as in showOrder.
            val orderId = data.getLong("orderId", -1L)
            val url = data.getString("chatConnectionUrl", null)
            if (orderId > -1L && url != null) {
                uiRouter.apply {
                    val router = ChatRouter(
                        builder
                            .newBuilder()
                            .setOrderId(orderId)
                            .setUrl(url)
                            .build()
                    )
                    val screen = router.screen
                    screen.router = router
                    screen.onCreateView()
                    Navigation.push(router, true)
                }
            }
        } else if (data.containsKey("orderId") && "ACTION_SHOW_INFO_ORDER" == message.action) {
            // There is no range check here, so a missing orderId reaches showOrderInfo as -1.
            val orderId = data.getLong("orderId", -1L)
            uiRouter.showOrderInfo(orderId)
        }
    }

    /**
     * Any non-OK dialog result sends the driver back to the home screen. RESULT_OK does nothing.
     */
    fun onDialogResult(resultCode: Int) {
        if (resultCode != Activity.RESULT_OK) {
            uiRouter.apply {
                showHome()
            }
        }
    }

    /**
     * Besides building the Locale from the stored language acronym, each call also sets the JVM
     * default locale, so later default-locale formatting follows the driver's language.
     */
    fun getCurrentLocale(): Locale {
        val acronym = settingsDriver.currentLanguageAcronym
        val locale = Locale(acronym)
        Locale.setDefault(locale)
        return locale
    }

    /**
     * Runs the start-up UI checks in order: it hides the location-monitor drawer, shows a
     * forced-update dialog or an update offer, and, only when isBind is true, asks for overlay and
     * battery exemptions before choosing order work or stop.
     */
    fun setupDrawerAndUpdates(isBind: Boolean) {
        uiRouter.apply {
            Navigation.getActivity()?.let { activity ->
                val llLogger = activity.findViewById<FrameLayout>(R.id.fl_drawer_location_monitor)
                val drawerLayout = activity.findViewById<DrawerLayout>(R.id.dl_main)
                llLogger.visibility = View.GONE
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, llLogger)
            }
            val isForce = sessionState.forceUpdate
            // The forced-update dialog is shown only while it is not already on the stack, so
            // repeated calls do not stack copies.
            val showFU = isForce && !Navigation.hasRouter("DialogForceUpdate")
            Navigation.getActivity()?.let { activity ->
                if (showFU) {
                    val model = DialogModel(
                        message = activity.getString(R.string.dialog_force_update_app_message),
                        positiveText = activity.getString(R.string.ok),
                        negativeText = activity.getString(R.string.dialog_force_update_app_negative_button),
                        positiveAction = ForceUpdatePositive(activity),
                        negativeAction = ForceUpdateNegative(this),
                        cancelable = false
                    )
                    DialogRouterFactory.create(
                        DefaultDialogBuilderProvider.build(builder, "builder", model),
                        "DialogForceUpdate"
                    )
                        .apply {
                            (screen as DefaultDialogInteractor).router = this
                            Navigation.push(this, true)
                        }
                }
                // The updater gets the force flag, a listener that closes the app when an update
                // proceeds, and an offer listener for updates that are not forced. checkForUpdate
                // comes last so that all three are set before any result can arrive.
                UpdateManager.getInstance(activity).also { updater ->
                    updater.setForceUpdate(isForce)
                    updater.setOnUpdateListener { closeApp() }
                    // An update that is not forced is offered: OK starts it, the other button goes on.
                    updater.setOnUpdateOfferListener {
                        // The offer dialog is skipped while a "DialogUpdate" router is already
                        // present.
                        if (!Navigation.hasRouter("DialogUpdate")) {
                            val offer = DialogModel(
                                message = activity.getString(R.string.alarm_new_version_title),
                                positiveText = activity.getString(R.string.alarm_new_version_update),
                                negativeText = activity.getString(R.string.edit_dialog_cancel),
                                positiveAction = UpdateTrigger
                            )
                            DialogRouterFactory.create(DefaultDialogBuilderProvider.build(builder, "builder", offer), "DialogUpdate")
                                .apply {
                                    (screen as DefaultDialogInteractor).router = this
                                    Navigation.push(this, true)
                                }
                        }
                    }
                    updater.checkForUpdate()
                }
            }
            // The overlay permission is requested only when bound, on API 23 or later where
            // canDrawOverlays exists, and only from a MainActivity. The result returns through
            // that activity's settingsLauncher.
            if (isBind && Build.VERSION.SDK_INT >= 23) {
                Navigation.getActivity()?.let { activity ->
                    if ((activity is MainActivity)) {
                        if (!Settings.canDrawOverlays(activity.applicationContext)) {
                            val intent = Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:${activity.packageName}")
                            )
                            activity.settingsLauncher.launch(intent)
                        }
                    }
                }
            }
            if (isBind && Build.VERSION.SDK_INT >= 23) {
                Navigation.getActivity()?.let { activity ->
                    val packageName = activity.packageName
                    val pm = activity.getSystemService(Context.POWER_SERVICE)
                    // Nothing happens if the service is not a PowerManager or the app is already
                    // exempt. An exception from startActivity is printed and not rethrown, so the
                    // code after it still runs.
                    if (pm is PowerManager && !pm.isIgnoringBatteryOptimizations(packageName)) {
                        try {
                            activity.startActivity(
                                Intent(
                                    Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                                    Uri.parse("package:$packageName")
                                )
                            )
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
            }
            // When bound, a running location monitor leads to the order-work screen, and a stopped
            // one to stop.
            if (isBind) {
                if (driverState.isRunning()) {
                    showOrderWork()
                } else stop()
            }
        }
    }

    /**
     * The whole stack is cleared except during a configuration change (rotation, for example), or
     * while an offer or preorder screen is present, so that those screens survive.
     */
    fun clearScreenStack() {
        uiRouter.apply {
            Navigation.getActivity()?.let { activity ->
                if (!activity.isChangingConfigurations &&
                    !Navigation.hasRouter("TagOffer") &&
                    !Navigation.hasRouter("TagPreorder")
                ) {
                    Navigation.clearStack()
                }
            }
        }
    }

    /**
     * Does anything only for a logged-in driver. With orders in work, it starts DriverService with
     * the floating window enabled under the saved parent id, or "home" when none is saved;
     * otherwise it hides the window. The saved id is then cleared, so each saved value is used
     * once.
     */
    fun handleServiceState() {
        if (App.isLoggedIn) {
            if (sessionState.orders.hasOrdersInWork()) {
                uiRouter.apply {
                    val parentId = settingsDriver.windowParentIdApp ?: "home"
                    val context = Navigation.getContext()
                    val serviceIntent = Intent(context, DriverService::class.java)
                    serviceIntent.putExtra("enabledWindowTaximetr", true)
                    serviceIntent.putExtra("appIdParent", parentId)
                    context.startService(serviceIntent)
                }
            } else {
                uiRouter.hideFloatingWindow()
            }
            settingsDriver.windowParentIdApp = null
        }
    }

    /**
     * Token registration runs in a coroutine; everything after launch runs at once, without
     * waiting for it.
     */
    fun onPostResumeActivity() {
        scope.launch {
            val token = pushTokenHolder.getToken()
            // A known token is sent to the server through WSAppRegisterFcm and to the chat SDK.
            // Without one, a Firebase token request is made and FcmTokenListener handles its
            // completion. Exceptions from that request are logged, not thrown.
            if (token != null) {
                WSAppRegisterFcm.request(token)
                Freshchat.getInstance(Navigation.getContext()).setPushRegistrationToken(token)
            } else {
                try {
                    val instance = FirebaseMessaging.getInstance()
                    instance.token.addOnCompleteListener(FcmTokenListener(instance, this@MainInteractor))
                } catch (ex: Exception) {
                    CrashLogger.logException(ex)
                }
            }
        }
        // The floating window is hidden while the main activity is in front, and the screen view
        // is reported to the analytics tracker.
        uiRouter.hideFloatingWindow()
        (App.instance.tracker ).run {
            setScreenName("MainActivity")
            send(HitBuilders.ScreenViewBuilder().build())
        }
        // A logged-out driver gets the start activity in place of this one, and the early return
        // keeps the home screen from being shown afterwards.
        if (!App.isLoggedIn) {
            uiRouter.apply {
                Navigation.getActivity()?.finish()
                ActivityStart.StartLauncher.launch(Navigation.getContext())
            }
            return
        }
        // If the monitor is running, the current screen is left as it is.
        if (!driverState.isRunning()) {
            uiRouter.showHome()
        }
    }

    /**
     * Sets appState to 1, clears the views in screens_container, and pushes HomeRouter only when
     * none is on the stack, so repeated calls do not stack home screens. The views are cleared
     * even when HomeRouter is already present.
     */
    fun showHomeScreen() {
        sessionState.appState = 1
        uiRouter.apply {
            Navigation.getActivity()?.let { activity ->
                Navigation.clearView(activity.findViewById<ViewGroup>(R.id.screens_container))
            }
            if (!Navigation.hasRouter("HomeRouter")) {
                HomeRouter(builder.builder().build()).also {
                    it.screen.router = it
                    it.screen.onCreateView()
                    Navigation.push(it)
                }
            }
        }
    }

    /**
     * appState is written by three methods here: 0 in onBackground, 1 in showHomeScreen and 2 in
     * markResumed.
     */
    fun markResumed() {
        sessionState.appState = 2
    }

    /**
     * Passing true saves the corrected day or night mode but does not recreate the activity. When
     * an order is current, a foreground event is logged with the last known location.
     */
    fun onForeground() {
        tryUpdateDayNightTheme(true)
        val orderId = sessionState.orders.getCurrentOrder()?.id
        if (orderId != null) {
            (App.instance.appComponent as AppComponent).orderEventLogger()
                .log(
                    orderId, driverState.getLastKnownLocation(),
                    "\u0440\u0430\u0431\u043e\u0442\u0430 \u0432 \u0430\u043a\u0442\u0438\u0432\u043d\u043e\u0441\u0442\u0438",
                    50
                )
        }
    }

    /**
     * Sets appState to 0 and, when an order is current, logs a background event with the last
     * known location.
     */
    fun onBackground() {
        sessionState.appState = 0
        val orderId = sessionState.orders.getCurrentOrder()?.id
        if (orderId != null) {
            (App.instance.appComponent as AppComponent).orderEventLogger()
                .log(orderId, driverState.getLastKnownLocation(), "\u0440\u0430\u0431\u043e\u0442\u0430 \u0432 \u0444\u043e\u043d\u0435", 56)
        }
    }

    //------------------------- bus

    @Subscribe
    fun onBusDriverPlanGetActive(event: BusDriverPlansGetActive) {
        // The plans screen opens only when the event carries no activation info, the session is
        // active and no orders are in work.
        if (event.ws_activationInfo == null && sessionState.isActive()) {
            if (!sessionState.orders.hasOrdersInWork()) {
                uiRouter.showDriverPlans()
            }
        }
    }

    @Subscribe
    fun onBusDriverPlansDeactivated(event: BusDriverPlansDeactivated) {
        // With an active session and no orders in work, it plays the tariff-closed sound and then
        // opens plans, unless a router named by DriverPlansRouter's simple class name is already
        // on the stack.
        if (sessionState.isActive()) {
            if (!sessionState.orders.hasOrdersInWork()) {
                preferences.play("close_tariff_sound", false)
                if (!Navigation.hasRouter(DriverPlansRouter::class.simpleName!!)) {
                    uiRouter.showDriverPlans()
                }
            }
        }
    }


    /** A shift began: any installed app the server forbids on shift is reported (a failed request reports nothing). */
    @Subscribe
    fun onBusShiftStarted(event: ru.aldera.hivetaxidriverapp.domain.bus.BusShiftStarted) {
        // The stop list is fetched on Dispatchers.IO. getApplicationInfo throws for a package that
        // is not installed, so runCatching success means installed, and any stops at the first
        // installed name. An empty list posts nothing.
        scope.launch {
            val names = try { withContext(Dispatchers.IO) { stopList.getStopList() } } catch (e: Exception) { return@launch }
            val pm = Navigation.getAppContext().packageManager
            val installed = names.any { runCatching { pm.getApplicationInfo(it, 0) }.isSuccess }
            if (installed) bus.post(ru.aldera.hivetaxidriverapp.domain.bus.BusDiasabledStopList())
        }
    }

    /** Forbidden apps are installed: the stop list opens over the screens. */
    @Subscribe
    fun onBusDiasabledStopList(event: ru.aldera.hivetaxidriverapp.domain.bus.BusDiasabledStopList) {
        // This guard keeps a second stop-list screen from stacking when the event arrives again.
        if (Navigation.hasRouter("StopListRouter")) return
        val router = ru.aldera.hivetaxidriverapp.ribs.stoplist.StopListRouter(app.settings.StopListComponent.Builder().build())
        router.screen.router = router
        // The screen is wired to its router and runs onCreateView before the push.
        router.screen.onCreateView()
        Navigation.push(router)
    }

    @Subscribe
    fun onBusInspectionInProgress(event: BusInspectionInProgress) {
        // Shows the event's message in a non-cancelable dialog with only an OK button. There is no
        // duplicate check, so each event pushes another dialog.
        uiRouter.apply {
            val modal = DialogModel(
                message = event.getMessage(),
                positiveText = Navigation.getContext().getString(R.string.ok),
                cancelable = false
            )
            DialogRouterFactory.create(
                DefaultDialogBuilderProvider.build(builder, "builder", modal),
                "dialog_in_progress_inspection"
            )
                .apply {
                    (this.screen as DefaultDialogInteractor).router = this
                    Navigation.push(this, true)
                }
        }

    }
    @Subscribe
    fun onBusInspectionRequired(e: BusInspectionRequired) {
        // A required inspection opens the inspection screen with status code 0, the event's car id
        // and false.
        uiRouter.showInspection(0.toByte(), e.getCarId(), false)
    }
    @Subscribe
    fun onBusInspectionStatusUpdated(e: BusInspectionStatusUpdated) {
        // Maps the server status to a code: "appointed" 0, "cancel" 1, "reject" 2, "reviewed" 3.
        // Any other string returns without showing anything. For example, "reject" opens the
        // inspection screen with code 2.
        val status = when (e.getStatus()) {
            "appointed" -> 0
            "cancel" -> 1
            "reject" -> 2
            "reviewed" -> 3
            else -> return
        }
        // Despite its name, the third argument is true when orders are in work.
        val isIdle = sessionState.orders.hasOrdersInWork()
        uiRouter.showInspection(status.toByte(), e.getCarId(), isIdle)
    }
    @Subscribe
    fun onBusLeaveSubmissionAddress(e: BusLeaveSubmissionAddress) {
        uiRouter.apply {
            // The positive button runs LeaveSubmissionAddressAction for the event's order id, and
            // the negative button only carries text. The alert sound plays after the dialog is
            // pushed.
            val dialog = DialogModel(
                message =  Navigation.getContext().getString(R.string.error_distanse_adress),
                positiveText =Navigation.getContext().getString(R.string.alert_work),
                positiveAction = LeaveSubmissionAddressAction(e.getOrderId()),
                negativeText = Navigation.getContext().getString(R.string.alert_wait),
                cancelable = false
            )
            DialogRouterFactory.create(
                DefaultDialogBuilderProvider.build(builder, "builder", dialog),
                "DialogLeaveSubmissionAddress"
            )
                .apply {
                    (this.screen as DefaultDialogInteractor).router = this
                    Navigation.push(this, true)
                }
            preferences.play("order_offer2")
        }
    }

    @Subscribe
    fun onBusOnLogOut(event: BusOnLogOut) {
        // On logout, DriverService is asked to turn off the floating window, and then a
        // non-cancelable dialog appears whose OK button runs LogOutAction with this router.
        uiRouter.apply {
            val context = Navigation.getContext()
            val serviceIntent = Intent(context, DriverService::class.java)
            serviceIntent.putExtra("enabledWindowTaximetr", false)
            serviceIntent.putExtra("appIdParent", "home")
            context.startService(serviceIntent)

            val model = DialogModel(
                title = context.getString(R.string.error_stop),
                message = context.getString(R.string.error_stop_message),
                positiveText = context.getString(R.string.ok),
                positiveAction = LogOutAction(this),
                cancelable = false
            )
            DialogRouterFactory.create(
                DefaultDialogBuilderProvider.build(builder, "builder", model),
                "DialogSessionError"
            )
                .apply {
                    (this.screen as DefaultDialogInteractor).router = this
                    Navigation.push(this, true)
                }
        }
    }
    @Subscribe
    fun onBusOrderWasChanged(e: BusOrderWasChanged) {
        uiRouter.apply {
            // Informs the driver that the order changed. The OK button carries no action, so it
            // only dismisses the dialog.
            val model = DialogModel(
                message = Navigation.getContext().getString(R.string.dialog_order_was_changed_message),
                positiveText = Navigation.getContext().getString(R.string.ok),
                cancelable = false
            )
            DialogRouterFactory.create(
                DefaultDialogBuilderProvider.build(builder, "builder", model),
                "DialogOrderWasChanged"
            )
                .apply {
                    (this.screen as DefaultDialogInteractor).router = this
                    Navigation.push(this, true)
                }
        }
    }

    @Subscribe
    fun onBusPassengerIsComing(e : BusPassengerIsComing) {
        // The order id is added to the session before the sound and the dialog, so the order is
        // recorded even if showing the dialog fails.
        sessionState.addOrder(e.orderId)
        preferences.play("order_offer2")
        uiRouter.apply {
            val model = DialogModel(message = Navigation.getContext().getString(R.string.dialog_passenger_is_coming_message),
                positiveText = Navigation.getContext().getString(R.string.ok),
                cancelable = false)
            DialogRouterFactory.create(
                DefaultDialogBuilderProvider.build(builder, "builder", model),
                "DialogPassengerIsComing"
            )
                .apply {
                    (this.screen as DefaultDialogInteractor).router = this
                    Navigation.push(this, true)
                }
        }
    }

    @Subscribe
    fun onBusPaymentTypeChanged(e: BusPaymentTypeChanged) {
        uiRouter.apply {
            // A payment-type change shows a fixed message with OK only, and no action is attached.
            DialogRouterFactory.create(
                DefaultDialogBuilderProvider.build(builder, "builder",
                    DialogModel(message = Navigation.getContext().getString(R.string.dialog_payment_type_changed_message),
                        positiveText = Navigation.getContext().getString(R.string.ok),
                        cancelable = false)
                ),
                "DialogPaymentTypeChanged"
            )
                .apply {
                    (this.screen as DefaultDialogInteractor).router = this
                    Navigation.push(this, true)
                }
        }
    }

    /**
     * The error is stamped with the synced time and stored in CrashStorage before the dialog is
     * shown. The time is set on the same object the dialog reads from later.
     */
    @Subscribe
    fun onBusServerError(e: BusServerError) {
        // Kept for the debug screen's list of server errors.
        CrashStorage.addError(e.getServerError().also { it.time = TimeUtils.formatSyncedDateTime() })
        uiRouter.apply {
            // The title joins the localized error title, a space and the server code; a null
            // message becomes an empty string.
            val modal = DialogModel(title = Navigation.getContext().getString(R.string.title_value_error) + " " + e.getServerError().code,
                message = e.getServerError().message?:"",
                positiveText = Navigation.getContext().getString(R.string.ok),
                cancelable = false)
            DialogRouterFactory.create(
                DefaultDialogBuilderProvider.build(builder, "builder", modal),
                "DialogServerError"
            )
                .apply {
                    (this.screen as DefaultDialogInteractor).router = this
                    Navigation.push(this, true)
                }
        }
    }

    @Subscribe
    fun onBusShiftBeginError(e: BusShiftBeginError) {
        // The event data is JSON parsed into ShiftBeginErrorData. The dialog message is its cause
        // and comment on two lines, and OK runs ShiftBeginAction with this router.
        val gson = Gson()
        val data = gson.fromJson(e.getData(), WSShiftBegin.ShiftBeginErrorData::class.java)
        val message = data.cause + "\n" + data.comment
        uiRouter.apply {
            val model = DialogModel(title = Navigation.getContext().getString(R.string.dialog_shift_begin_error_title), message = message,
                positiveText = Navigation.getContext().getString(R.string.ok), positiveAction = ShiftBeginAction(this),
                cancelable = false)
            DialogRouterFactory.create(
                DefaultDialogBuilderProvider.build(builder, "builder", model),
                "DialogShiftBeginError"
            )
                .apply {
                    (this.screen as DefaultDialogInteractor).router = this
                    Navigation.push(this, true)
                }
        }
    }

    @Subscribe
    fun onBusTakeOrderError(e: BusTakeOrderError) {
        uiRouter.apply {
            val message = e.getMessage()
            if (!Navigation.hasRouter("DialogTakeOrderError")) { // чтобы не было накладывания
                DialogRouterFactory.create(
                    DefaultDialogBuilderProvider.build(builder, "builder",
                        DialogModel(message = message, positiveText = Navigation.getContext().getString(R.string.ok))),
                    "DialogTakeOrderError"
                )
                    .apply {
                        (this.screen as DefaultDialogInteractor).router = this
                        Navigation.push(this, true)
                    }
            }
        }
    }
    @Subscribe
    fun onBusWishShowOrder(e : BusWishShowOrder) {
        // Delegates to showOrder, which looks the order up again by id.
        showOrder(e.orderId)
    }
    @Subscribe
    fun onBusWishShowOrderList(e : BusWishShowOrderList) {
        // Opens the list for the event's order type, passing false as showOrder's take flag.
        uiRouter.showOrderList(e.orderType, false)
    }

    /**
     * Inside the activity check, the finish router is removed only when no configuration change is
     * in progress, but clearAll runs in both cases. Nothing happens when there is no activity.
     */
    fun openOrderFinish() {
        uiRouter.apply {
            Navigation.getActivity()?.let {
                if (!it.isChangingConfigurations) {
                    Navigation.removeRouter("OrderFinishRouter")
                }
                Navigation.clearAll()
            }
        }
    }

    fun openOrderScreen() {
        uiRouter.showOrderScreen()
    }

    fun openOrderWork() {
        uiRouter.showOrderWork()
    }

    //------------------- permissions

    fun showPermissionDialog() {
        // The permission dialog is shown only when the current activity is a MainActivity. Both
        // buttons get actions built with that activity, and the dialog is not cancelable.
        uiRouter.apply {
            (Navigation.getActivity().takeIf { it is MainActivity } as? MainActivity)?.let {activity->
                DialogRouterFactory.create(
                    DefaultDialogBuilderProvider.build(builder, "builder", DialogModel(
                        message = activity.getString(R.string.message_require_permission),
                        positiveText = activity.getString(R.string.name_item_menu_setting),
                        positiveAction = PermissionPositive(activity),
                        negativeText = activity.getString(R.string.fragment_servers_button_exit),
                        negativeAction = PermissionNegative(activity),
                        cancelable = false)),
                    "DialogNeedPermissions"
                )
                    .apply {
                        (this.screen as DefaultDialogInteractor).router = this
                        Navigation.push(this, true)
                    }
            }
        }
    }

    /**
     * Opens the screen that matches an order's status, after first opening the order list. Status
     * 4 opens the ride screen, 1 and 7 open order info, and any other status may first reopen an
     * in-progress order.
     */
    fun showOrder(orderId: Long) {
        // A type of 1 selects the TelteVia screens; any other type uses the Taximeter and
        // OrderWork screens.
        val isHive = settingsDriver.getType() == 1
        val order = sessionState.orders.getOrder(orderId)
        // An unknown id is logged through CrashLogger, and nothing at all is shown, not even the
        // list.
        if (order == null) {
            CrashLogger.log("Order is null, orderId = $orderId")
            return
        }
        // take is true only when none of the three work screens is on the stack.
        val take = !Navigation.hasRouter("OrderWorkRouter") &&
                !Navigation.hasRouter("TaximeterRouter") &&
                !Navigation.hasRouter("TelteViaRouter")
        // The list type is 3 when at least one order has status 2, otherwise 1.
        val type = if (sessionState.orders.countWithStatus(2) > 0) 3 else 1
        uiRouter.showOrderList(type,take)
        when (order.status) {
            4 -> {
                if (isHive) {
                    uiRouter.apply {
                        val router = TelteViaRouter(
                            airRouter<TelteViaParentComponent>()
                                .builder()
                                .orderId(orderId)
                                .build()
                        )
                        val screen = router.screen
                        screen.router = router
                        screen.onCreateView()
                        Navigation.push(router, true)
                    }
                } else {
                    uiRouter.apply {
                        val router =TaximeterRouter(
                            airRouter<TaximeterParentComponent>().taximeterBuilder()
                                .setOrderId(orderId)
                                .build()
                        )
                        val screen = router.screen
                        screen.router = router
                        screen.onCreateView()
                        Navigation.push(router,true)
                    }
                }

            }

            1, 7 -> {
                uiRouter.showOrderInfo(orderId)
            }

            else -> {
                // any stops at the first order in status 4 and pushes a screen for it, so
                // hasActive is true exactly when such an order exists. isProvider reads the same
                // type setting as isHive.
                val hasActive = sessionState.orders.getOrders().any { info ->
                    val isProvider =
                        settingsDriver.getType() == 1
                    if (info.status == 4) {
                        if (isProvider) {
                            uiRouter.apply {
                                val router =TelteViaRouter(
                                   airRouter<TelteViaParentComponent>()
                                       .builder()
                                       .orderId(info.id)
                                       .build()
                                )
                                val screen = router.screen
                                screen.router = router
                                screen.onCreateView()
                                Navigation.push(router,true)

                            }
                        } else {
                            uiRouter.apply {
                                val router = TaximeterRouter(
                                    airRouter<TaximeterParentComponent>().taximeterBuilder()
                                        .setOrderId(info.id)
                                        .build()
                                )
                                val screen = router.screen
                                screen.router = router
                                screen.onCreateView()
                                Navigation.push(router,true)
                            }
                        }
                        return@any true
                    }
                    return@any false
                }
                // Example: the requested order has status 2 while another is in status 4, so only
                // the status-4 order's screen is pushed. If the requested status were 3, its own
                // screen would also be pushed on top.
                if (hasActive && order.status == 2) {
                    return
                }
                // In this branch the requested order opens in TelteVia for type 1, or in OrderWork
                // otherwise (not Taximeter, as in the status-4 branch).
                if (isHive) {
                    uiRouter.apply {
                        val router = TelteViaRouter(
                            airRouter<TelteViaParentComponent>()
                                .builder()
                                .orderId(orderId)
                                .build()
                        )
                        val screen = router.screen
                        screen.router = router
                        screen.onCreateView()
                        Navigation.push(router,true)
                    }
                } else {
                    uiRouter.apply {
                        val router =OrderWorkRouter(
                            airRouter<OrderWorkParentComponent>().orderWorkBuilder()
                                .setOrderId(orderId)
                                .build()
                        )
                        val screen = router.screen
                        screen.router = router
                        screen.onCreateView()
                        Navigation.push(router,true)
                    }
                }
            }
        }
    }

    /**
     * Subscribed so that the event has a receiver, but the body is empty and the event changes
     * nothing.
     */
    @Subscribe
    fun onBusConnectionStateChanged(@Suppress("UNUSED_PARAMETER") e: BusConnectionStateChanged) {
    }

    //-------------------- daynight мод
    private fun tryUpdateDayNightTheme(fromUI: Boolean): Boolean {
        // The automatic switch runs only when the night-mode setting is 0. Any other value returns
        // false and leaves the theme alone.
        return if (settingsDriver.getNightModeSetting() == 0) {
            val mode = settingsDriver.getDayNightMode()
            val location = driverState.getLastLocation()
            // Sun times are computed once and then cached in the session. The latitude and
            // longitude passed in may be null when no location is known yet.
            if ((sessionState.sunset == null) || (sessionState.sunrise == null)) {
                val solar = SolarTimes(location?.latitude, location?.longitude)
                sessionState.sunrise = solar.sunrise
                sessionState.sunset = solar.sunset
            }
            val sunrise = sessionState.sunrise!!
            val sunset = sessionState.sunset!!
            val calendar = Calendar.getInstance()
            val hours = calendar.get(Calendar.HOUR_OF_DAY)
            val minutes = calendar.get(Calendar.MINUTE)
            // time of day encoded as HHMM
            val m2 = hours * 100 + minutes
            // Both ends are strict, so the exact sunrise or sunset value counts as night, and the
            // stored values must use the same HHMM scale. Example: at 21:10, m2 is 2110; with a
            // sunset of 2045 that is night.
            val isDay = (m2 > sunrise) && (m2 < sunset)
            // Returns true when the current mode disagrees with the time of day, and saves the new
            // mode only when fromUI is true. A matching mode returns false.
            if (isDay && (mode == AppCompatDelegate.MODE_NIGHT_YES)) {
                if (fromUI) {
                    settingsDriver.setDayNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                }
                true
            } else if (!isDay && (mode == AppCompatDelegate.MODE_NIGHT_NO)) {
                if (fromUI) {
                    settingsDriver.setDayNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                }
                true
            } else {
                false
            }
        } else {
            false
        }
    }
}
