/*
 * Factory that builds an OrderFinishPresenter from six providers. Each get() call reads the data
 * component, preferences, app info, database helper, location monitor and bus in that order, then
 * constructs a new presenter with them. create() is the static entry that wraps the constructor.
 * The stored module is not involved in building the presenter.
 */
package app.orderfinish.di

import appconfig.AppInfo
import appconfig.AppPreferences
import dagger.internal.Factory
import db.DbHelper
import driverdata.DataComponent
import javax.inject.Provider
import location.LocationMonitor
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class OrderFinishProvider(
    module: OrderFinishPresenterModule,
    driverDataProvider: Provider<DataComponent>,
    configProvider: Provider<AppPreferences>,
    appInfoProvider: Provider<AppInfo>,
    dbHelperProvider: Provider<DbHelper>,
    locationMonitorProvider: Provider<LocationMonitor>,
    hiveBusProvider: Provider<HiveBus>
) : Factory<OrderFinishPresenter> {

    private val module: OrderFinishPresenterModule = module

    private val driverDataProvider: Provider<DataComponent> = driverDataProvider

    private val configProvider: Provider<AppPreferences> = configProvider

    private val appInfoProvider: Provider<AppInfo> = appInfoProvider

    private val dbHelperProvider: Provider<DbHelper> = dbHelperProvider

    private val locationMonitorProvider: Provider<LocationMonitor> = locationMonitorProvider

    private val hiveBusProvider: Provider<HiveBus> = hiveBusProvider

    /**
     * No presenter is cached here, so each call returns a new instance. Whether the injected
     * dependencies are shared depends on how the providers themselves are scoped.
     */
    override fun get(): OrderFinishPresenter {
        return OrderFinishPresenter(
            driverDataProvider.get(),
            configProvider.get(),
            appInfoProvider.get(),
            dbHelperProvider.get(),
            locationMonitorProvider.get(),
            hiveBusProvider.get()
        )
    }

    companion object {
        /**
         * Takes the same seven arguments as the constructor and passes them unchanged, in the same
         * order.
         */
        fun create(module: OrderFinishPresenterModule, driverDataProvider: Provider<DataComponent>, configProvider: Provider<AppPreferences>, appInfoProvider: Provider<AppInfo>, dbHelperProvider: Provider<DbHelper>, locationMonitorProvider: Provider<LocationMonitor>, hiveBusProvider: Provider<HiveBus>): OrderFinishProvider {
            return OrderFinishProvider(
                module,
                driverDataProvider,
                configProvider,
                appInfoProvider,
                dbHelperProvider,
                locationMonitorProvider,
                hiveBusProvider
            )
        }
    }
}
