/*
 * Builds a SettingsPresenter when asked, following the dagger Factory contract. Each get call asks
 * every injected provider for its value in constructor order. It then takes the WebSocket
 * connector from the ApiProvider instead of receiving it as a dependency. The companion create
 * method passes its arguments straight to the constructor.
 */
package app.component

import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider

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
    private val provideSettingsDriverProvider: Provider<SettingsDriver>,
    private val provideSettingsStoreProvider: Provider<SettingsStore>,
    private val provideDriverDataProvider: Provider<DataComponent>,
    private val provideConfigProvider: Provider<AppPreferences>,
    private val providerDbHelperProvider: Provider<DbHelper>,
    private val providesLocationMonitorProvider: Provider<LocationMonitor>,
    private val providesApiProvider: Provider<ApiProvider>
) : Factory<SettingsPresenter> {
    /**
     * The presenter receives the provider values in the same order they are read here. If any
     * provider throws, no presenter is built.
     */
    override fun get(): SettingsPresenter {
        val settingsDriver = this.provideSettingsDriverProvider.get()
        val settingsStore = this.provideSettingsStoreProvider.get()
        val driverData = this.provideDriverDataProvider.get()
        val config = this.provideConfigProvider.get()
        val dbHelper = this.providerDbHelperProvider.get()
        val locationMonitor = this.providesLocationMonitorProvider.get()
        val apiProvider = this.providesApiProvider.get()
        // Throws NullPointerException when the module is null, before the WebSocket is fetched or
        // the presenter is constructed.
        Objects.requireNonNull(this.module)
        // The connector is taken from whatever getWebSocket returns during this call, so each get
        // call may hand the presenter a different socket instance.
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
            provideSettingsDriverProvider: Provider<SettingsDriver>,
            provideSettingsStoreProvider: Provider<SettingsStore>,
            provideDriverDataProvider: Provider<DataComponent>,
            provideConfigProvider: Provider<AppPreferences>,
            providerDbHelperProvider: Provider<DbHelper>,
            providesLocationMonitorProvider: Provider<LocationMonitor>,
            providesApiProvider: Provider<ApiProvider>
        ): DriverComponentFactory {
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
