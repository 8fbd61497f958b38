/*
 * Factory that builds an OrderFinishInteractor. Each get() call reads the order id, data
 * component, preferences and bus from their providers and constructs a new interactor from them;
 * create() only wraps the constructor.
 */
package app.orderfinish

import appconfig.AppPreferences
import dagger.internal.Factory
import driverdata.DataComponent
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class InteractorProvider(
    module: InteractorStability,
    orderIdProvider: Provider<Long>,
    driverDataProvider: Provider<DataComponent>,
    configProvider: Provider<AppPreferences>,
    busProvider: Provider<HiveBus>
) : Factory<OrderFinishInteractor> {

    private val module: InteractorStability = module

    private val orderIdProvider: Provider<Long> = orderIdProvider

    private val driverDataProvider: Provider<DataComponent> = driverDataProvider

    private val configProvider: Provider<AppPreferences> = configProvider

    private val busProvider: Provider<HiveBus> = busProvider

    /**
     * Nothing is cached, so every call yields a separate interactor with its own cost and bonus
     * state, built from whatever the four providers return at that moment.
     */
    override fun get(): OrderFinishInteractor {
        return OrderFinishInteractor(
            orderIdProvider.get(),
            driverDataProvider.get(),
            configProvider.get(),
            busProvider.get()
        )
    }

    companion object {
        fun create(module: InteractorStability, orderIdProvider: Provider<Long>, driverDataProvider: Provider<DataComponent>, configProvider: Provider<AppPreferences>, busProvider: Provider<HiveBus>): InteractorProvider {
            return InteractorProvider(module, orderIdProvider, driverDataProvider, configProvider, busProvider)
        }
    }
}
