/*
 * The Builder collects the options and the listener, and build() creates the interactor and wraps
 * it through the private constructor.
 */
package freerideoptions

import app.ui.ComponentHolder
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption

/** The options step's component: holds its interactor, built from the options and the listener. */
class FreeRideOptionsComponent private constructor(override val screen: FreeRideOptionsInteractor) :
    ComponentHolder<FreeRideOptionsInteractor> {

    class Builder {
        /**
         * Empty when options() is never called, which gives a step with nothing to pick.
         */
        private var options: List<WS_ClientTariffOption> = emptyList()
        private var listener: FreeRideOptionsInteractor.Listener? = null

        fun listener(listener: FreeRideOptionsInteractor.Listener) = apply { this.listener = listener }

        fun options(options: List<WS_ClientTariffOption>) = apply { this.options = options }

        /**
         * A missing listener throws IllegalStateException with this message.
         */
        fun build() = FreeRideOptionsComponent(
            FreeRideOptionsInteractor(options, checkNotNull(listener) { "listener must be set before build" })
        )
    }
}
