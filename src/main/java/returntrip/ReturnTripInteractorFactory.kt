/*
 * On each get call, this factory pulls the mode byte, the driver data and the event bus from their
 * providers and builds a new ReturnTripInteractor from them.
 */
package returntrip

import dagger.internal.Factory
import javax.inject.Provider
import driverdata.DataComponent
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class ReturnTripInteractorFactory(
    private val module: ReturnTripModule,
    private val modeProvider: Provider<Byte>,
    private val driverDataProvider: Provider<DataComponent>,
    private val busProvider: Provider<HiveBus>,
) : Factory<Any> {

    override fun get(): Any {
        val mode = modeProvider.get()
        val driverData = driverDataProvider.get()
        val bus = busProvider.get()
        return ReturnTripInteractor(mode, driverData, bus)
    }
}
