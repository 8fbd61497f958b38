/*
 * Builds the interactor for dependency injection. Each provider is read once per get call, so
 * every call yields a new interactor from current provider values. The static create method only
 * wraps the providers, and the marker passed in takes no part in construction.
 */
package app.briberen

import app.location.LocationMonitor
import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class BribeRenModule(
    private val context: StabilityMarker,
    private val editableProvider: Provider<Boolean>,
    private val addressesProvider: Provider<ArrayList<WS_Address>>,
    private val callbackProvider: Provider<BribeRenInteractor.Callback>,
    private val locationMonitorProvider: Provider<LocationMonitor>,
    private val busProvider: Provider<HiveBus>,
) : Factory<Any> {

    /**
     * Declared as Any, so callers must cast the result to BribeRenInteractor.
     */
    override fun get(): Any {
        // Providers are resolved here rather than when the module is built, so their values
        // reflect the moment the interactor is requested.
        return BribeRenInteractor(
            editable = editableProvider.get(),
            list = addressesProvider.get(),
            callback = callbackProvider.get(),
            locationMonitor = locationMonitorProvider.get(),
            bus = busProvider.get(),
            )
    }

    companion object {
        /**
         * JvmStatic lets Java callers invoke create on the class without going through the
         * Companion reference.
         */
        @JvmStatic
        fun create(
            context: StabilityMarker,
            editableProvider: Provider<Boolean>,
            addressesProvider: Provider<ArrayList<WS_Address>>,
            callbackProvider: Provider<BribeRenInteractor.Callback>,
            locationMonitorProvider: Provider<LocationMonitor>,
            busProvider: Provider<HiveBus>,
        ): BribeRenModule {
            return BribeRenModule(
                context,
                editableProvider,
                addressesProvider,
                callbackProvider,
                locationMonitorProvider,
                busProvider,
            )
        }
    }
}
