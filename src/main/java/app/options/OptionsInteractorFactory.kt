package app.options

import h.b_2
import j.a
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

class OptionsInteractorFactory(
    private val component: OptionsModule,
    private val busProvider: a<HiveBus>

) : b_2<OptionsInteractor> {

    /**
     * Each call builds a new OptionsInteractor with the bus fetched from busProvider.
     */
    override fun get() = OptionsInteractor(busProvider.get())
}
