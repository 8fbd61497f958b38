/*
 * Dagger factory that builds a fresh TransferMoneyInteractor on every get, reading the bus and
 * driver data from their providers each time, so separate calls give separate interactors with
 * separate bus registrations.
 */
package transfer.money

import dagger.internal.Factory
import javax.inject.Provider
import java.util.Objects
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import data.DataComponent

class TransferMoneyInteractorProvider(
  private val module: TransferMoneyModule,
  private val busProvider: Provider<HiveBus>,
  private val driverDataProvider: Provider<DataComponent>
) : Factory<TransferMoneyInteractor> {

    override fun get(): TransferMoneyInteractor {
        val bus = busProvider.get()
        val driverData = driverDataProvider.get()
        Objects.requireNonNull(module)
        return TransferMoneyInteractor(driverData, bus)
    }
}
