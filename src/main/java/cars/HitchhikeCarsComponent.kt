/*
 * Declares the ticket's car picker component, with a builder that collects the cars and a callback
 * and then creates the interactor from them.
 */
package cars

import app.ui.ComponentHolder
import hitchhikecars.PrinonoCarsInteractor
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.models.CarInfo

/** The ticket's car picker component; its builder takes the cars and the callback. */
interface HitchhikeCarsComponent : ComponentHolder<PrinonoCarsInteractor> {
    interface Builder {
        fun cars(cars: List<CarInfo>): Builder
        fun callback(callback: PrinonoCarsInteractor.PrinonoCarsCallback): Builder
        fun build(): HitchhikeCarsComponent
    }
}

/**
 * The interactor is passed in ready-made, so the component only holds it.
 */
class HitchhikeCarsComponentImpl private constructor(override val screen: PrinonoCarsInteractor) : HitchhikeCarsComponent {
    class Builder : HitchhikeCarsComponent.Builder {
        private var cars: List<CarInfo> = emptyList()
        private var callback: PrinonoCarsInteractor.PrinonoCarsCallback? = null
        override fun cars(cars: List<CarInfo>) = apply { this.cars = cars }
        override fun callback(callback: PrinonoCarsInteractor.PrinonoCarsCallback) = apply { this.callback = callback }
        /**
         * Building without a callback throws IllegalStateException; without cars, the picker gets
         * an empty list.
         */
        override fun build(): HitchhikeCarsComponent = HitchhikeCarsComponentImpl(PrinonoCarsInteractor(cars, checkNotNull(callback)))
    }
}
