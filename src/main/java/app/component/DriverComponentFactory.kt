package app.component

import java.util.Objects

import data.DataComponent
import data.SettingsDriver
import data.SettingsStore
import db.DbHelper
import location.LocationMonitor
import preferences.AppPreferences
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.data.network.socket.WSConnector

class DriverComponentFactory(
    private val module: DriverModule,
    private val provideSettingsDriverProvider: j.a<SettingsDriver>,
    private val provideSettingsStoreProvider: j.a<SettingsStore>,
    private val provideDriverDataProvider: j.a<DataComponent>,
    private val provideConfigProvider: j.a<AppPreferences>,
    private val providerDbHelperProvider: j.a<DbHelper>,
    private val providesLocationMonitorProvider: j.a<LocationMonitor>,
    private val providesApiProvider: j.a<ApiProvider>
) : h.b_2<SettingsPresenter> {
    /**
     * Every call queries all seven providers again and builds a new SettingsPresenter.
     */
    override fun get(): SettingsPresenter {
        // Every dependency is fetched before construction, so a provider that throws means no
        // presenter is created.
        val settingsDriver = this.provideSettingsDriverProvider.get()
        val settingsStore = this.provideSettingsStoreProvider.get()
        val driverData = this.provideDriverDataProvider.get()
        val config = this.provideConfigProvider.get()
        val dbHelper = this.providerDbHelperProvider.get()
        val locationMonitor = this.providesLocationMonitorProvider.get()
        val apiProvider = this.providesApiProvider.get()
        // Runs only after all seven providers have been queried.
        Objects.requireNonNull(this.module)
        // The presenter receives the WebSocket connector taken from the ApiProvider, not the
        // ApiProvider itself.
        val webSocket: WSConnector = apiProvider.getWebSocket()
        return SettingsPresenter(
            settingsDriver,
            settingsStore,
            driverData,
            config,
            dbHelper,
            locationMonitor,
            webSocket
        )
    }

    companion object {
        @JvmStatic
        fun create(
            module: DriverModule,
            provideSettingsDriverProvider: j.a<SettingsDriver>,
            provideSettingsStoreProvider: j.a<SettingsStore>,
            provideDriverDataProvider: j.a<DataComponent>,
            provideConfigProvider: j.a<AppPreferences>,
            providerDbHelperProvider: j.a<DbHelper>,
            providesLocationMonitorProvider: j.a<LocationMonitor>,
            providesApiProvider: j.a<ApiProvider>
        ): DriverComponentFactory {
            // Stores the arguments as given, with no checks or caching.
            return DriverComponentFactory(
                module,
                provideSettingsDriverProvider,
                provideSettingsStoreProvider,
                provideDriverDataProvider,
                provideConfigProvider,
                providerDbHelperProvider,
                providesLocationMonitorProvider,
                providesApiProvider
            )
        }
    }
}
