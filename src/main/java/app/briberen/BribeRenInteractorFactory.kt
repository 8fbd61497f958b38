package app.briberen

import app.location.LocationMonitor
import h.b_2
import j.a
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

/**
 * Every get() constructs a new interactor and reads each input at that moment, not at module
 * construction; context is stored but not used.
 */
class BribeRenModule(
    private val context: StabilityMarker,
    private val editableProvider: a<Boolean>,
    private val addressesProvider: a<ArrayList<WS_Address>>,
    private val callbackProvider: a<BribeRenInteractor.Callback>,
    private val locationMonitorProvider: a<LocationMonitor>,
    private val busProvider: a<HiveBus>,
) : b_2 {

    /**
     * Declared as Any, so callers must cast the result to BribeRenInteractor.
     */
    override fun get(): Any {
        return BribeRenInteractor(
            editable = editableProvider.get(),
            list = addressesProvider.get(),
            callback = callbackProvider.get(),
            locationMonitor = locationMonitorProvider.get(),
            bus = busProvider.get(),
            )
    }

    companion object {
        @JvmStatic
        fun create(
            context: StabilityMarker,
            editableProvider: a<Boolean>,
            addressesProvider: a<ArrayList<WS_Address>>,
            callbackProvider: a<BribeRenInteractor.Callback>,
            locationMonitorProvider: a<LocationMonitor>,
            busProvider: a<HiveBus>,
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
