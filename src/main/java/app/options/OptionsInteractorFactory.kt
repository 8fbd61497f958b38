/*
 * Factory that builds a new OptionsInteractor on each get, taking the bus from its provider.
 */
package app.options

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class OptionsInteractorFactory(
    private val component: OptionsModule,
    private val busProvider: Provider<HiveBus>

) : Factory<OptionsInteractor> {

    override fun get() = OptionsInteractor(busProvider.get())
}
