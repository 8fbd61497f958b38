/*
 * Holds the application's shared objects and hands them out through accessors. The Builder
 * supplies the Android context that every lazy property uses. Each object is created on its first
 * request, and later requests return that same instance. Accessors that share a backing property,
 * such as settingsDriver, settingsStore and statusPreferences, therefore return one object.
 * Creation follows dependencies, so the first call to trackRecorder also builds the data
 * component, the database helper and the API provider, and the API provider builds the HiveBus.
 * The screen accessors return a new builder on every call, and some of them pass this component to
 * that builder.
 */
package di

import android.content.Context
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.data.network.ApiProviderImpl
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

/**
 * The one application component. The code reaches it as DaggerAppComponent, AppComponent,
 * AppComponentImpl and AppComponent2; each object here is created once, on first use.
 */
class DaggerAppComponent private constructor(val context: Context) {

    /**
     * The context must be set before build: build throws a NullPointerException when context was
     * never called.
     */
    class Builder {
        private var context: Context? = null
        fun context(context: Context) = apply { this.context = context }
        fun build() = DaggerAppComponent(context!!)
    }

    /**
     * Built on first use by whichever object needs it first; the API provider, the location
     * monitor and the sync controller all receive this one instance.
     */
    private val hiveBus by lazy { HiveBus() }
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create a single
     * provider.
     */
    private val apiProvider by lazy { ApiProviderImpl(context, hiveBus) }

    fun hiveBus(): HiveBus = hiveBus
    /**
     * coreApi and network return the same provider object.
     */
    fun coreApi(): ApiProvider = apiProvider
    fun network(): ApiProvider = apiProvider

    // ---- data layer: each object is one thing reached under several names
    private val userSession by lazy { ru.aldera.hivetaxidriverapp.model.UserSession(context) }
    /**
     * One instance, handed out under three accessor names below.
     */
    private val settingsDriver by lazy { session.SettingsDriver(context) }
    private val appPreferences by lazy { preferences.AppPreferences(context, userSession) }
    private val pushTokenHolder by lazy { session.PushTokenHolder(context) }
    private val dataComponent by lazy { driverdata.DataComponent(context) }
    private val dbHelper by lazy { storage.DbHelper(context) }
    private val locationMonitor by lazy { ru.aldera.hivetaxidriverapp.data.location.LocationMonitorImpl(context, hiveBus) }
    private val soundPlayer by lazy { sound2.SoundPlayer(context) }
    /**
     * Needs three other lazies, so the first access here also creates the data component, the
     * database helper and the API provider if they do not exist yet.
     */
    private val trackRecorder by lazy { ride.tracking.TrackRecorder(context, dataComponent, dbHelper, apiProvider) }
    private val syncController by lazy { session.SyncController(hiveBus, dataComponent) }

    fun userSession(): ru.aldera.hivetaxidriverapp.model.UserSession = userSession
    fun profileRepository(): ru.aldera.hivetaxidriverapp.model.UserSession = userSession
    fun settingsDriver(): session.SettingsDriver = settingsDriver
    fun settingsStore(): session.SettingsDriver = settingsDriver
    fun statusPreferences(): session.SettingsDriver = settingsDriver
    fun appPreferences(): preferences.AppPreferences = appPreferences
    fun pushTokenHolder(): session.PushTokenHolder = pushTokenHolder
    fun dataComponent(): driverdata.DataComponent = dataComponent
    fun driverState(): driverdata.DataComponent = dataComponent
    fun profile(): driverdata.DataComponent = dataComponent
    fun cacheRepository(): driverdata.DataComponent = dataComponent
    /**
     * Not a separate repository: this is the OrderStore held by the data component, identical to
     * dataComponent().orders.
     */
    fun orderRepository(): driverdata.OrderStore = dataComponent.orders
    fun dbHelper(): storage.DbHelper = dbHelper
    fun locationMonitor(): locationmonitor.LocationMonitor = locationMonitor
    fun locationController(): locationmonitor.LocationMonitor = locationMonitor
    fun soundPlayer(): sound2.SoundPlayer = soundPlayer
    fun trackRecorder(): ride.tracking.TrackRecorder = trackRecorder
    fun orderEventLogger(): ride.tracking.TrackRecorder = trackRecorder
    fun syncController(): session.SyncController = syncController

    // ---- screens built from the app component
    fun componentBuilder() = startmodule.StartComponent.Builder()
    /**
     * Nothing here is cached; each call returns a new builder.
     */
    fun mainBuilder() = ru.aldera.hivetaxidriverapp.ribs.main.MainComponent.Builder()
    fun driverServiceBuilder() = driverservice.DriverServiceComponent.Builder()
    fun callsBuilder(): callsrib.CallsComponent.Builder = callsrib.CallsComponentImpl.Builder()
    fun lateArrivalBuilder(): latearrival.LateArrivalComponent.Builder = latearrival.LateArrivalComponentImpl.Builder()
    fun orderDetailsBuilder(): orderdetails.OrderDetailsComponent.OrderDetailsBuilder = orderdetails.OrderDetailsComponentImpl.Builder()
    fun ordersBuilder(): orders.OrdersComponent.Builder = orders.OrdersComponentImpl.Builder()
    /**
     * These builders receive this component so they can take their dependencies from it.
     */
    fun orderFinishBuilder(): app.orderfinish.InteractorComponent.Builder = app.orderfinish.InteractorComponentImpl.Builder(this)
    fun taximeterMenuBuilder(): app.taximetermenu.TaximeterMenuComponent.Builder = app.taximetermenu.TaximeterMenuComponentImpl.Builder(this)
    fun validateAddressBuilder(): app.validateaddress.ValidateAddressComponent.Builder = app.validateaddress.ValidateAddressComponentImpl.Builder(this)
    /**
     * The same builder class as validateAddressBuilder, only typed through another interface.
     */
    fun addressBuilder(): validation.ValidateAddressBuilderProvider.Builder = app.validateaddress.ValidateAddressComponentImpl.Builder(this)

    /**
     * Entry point, e.g. DaggerAppComponent.builder().context(appContext).build().
     */
    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
