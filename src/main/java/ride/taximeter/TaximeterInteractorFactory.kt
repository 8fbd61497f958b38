/*
 * Dagger factory that builds a TaximeterInteractor from injected providers. create only forwards
 * its arguments to the constructor. Each get call pulls a value from every provider, so whether
 * the interactor shares its dependencies with others depends on how those providers are scoped.
 * The API provider is not handed to the interactor; get takes the central login helper from it
 * instead.
 */
package ride.taximeter

import dagger.internal.Factory
import javax.inject.Provider
import app.data.DataComponent
import app.data.DriverSettings
import app.location.LocationMonitor
import app.preferences.AppPreferences
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class TaximeterInteractorFactory(
    private val module: TaximeterModule,
    private val orderIdProvider: Provider<Long>,
    private val driverDataProvider: Provider<DataComponent>,
    private val configProvider: Provider<AppPreferences>,
    private val settingsDriverProvider: Provider<DriverSettings>,
    private val locationMonitorProvider: Provider<LocationMonitor>,
    private val apiProviderProvider: Provider<ApiProvider>,
    private val busProvider: Provider<HiveBus>,
) : Factory<TaximeterInteractor> {
    companion object {
        fun create(
            module: TaximeterModule,
            orderIdProvider: Provider<Long>,
            driverDataProvider: Provider<DataComponent>,
            configProvider: Provider<AppPreferences>,
            settingsDriverProvider: Provider<DriverSettings>,
            locationMonitorProvider: Provider<LocationMonitor>,
            apiProviderProvider: Provider<ApiProvider>,
            busProvider: Provider<HiveBus>,
        ): TaximeterInteractorFactory =
            TaximeterInteractorFactory(
                module,
                orderIdProvider,
                driverDataProvider,
                configProvider,
                settingsDriverProvider,
                locationMonitorProvider,
                apiProviderProvider,
                busProvider
            )
    }

    /**
     * The order id comes from orderIdProvider. The central login helper is read from the
     * ApiProvider at the moment get runs, not when the factory is created.
     */
    override fun get(): TaximeterInteractor =
        TaximeterInteractor(
            orderId = orderIdProvider.get(),
            driverData = driverDataProvider.get(),
            config = configProvider.get(),
            settingsDriver = settingsDriverProvider.get(),
            locationMonitor = locationMonitorProvider.get(),
            centralLoginHelper = apiProviderProvider.get().getCentralLoginHelper(),
            bus = busProvider.get()
        )
}
