/*
 * build() makes the interactor from the collected tariffs and listener and wraps it through the
 * private constructor.
 */
package freeridetariffs

import app.ui.ComponentHolder
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff

/** The tariff step's component: holds its interactor, built from the tariffs and the listener. */
class FreeRideTariffsComponent private constructor(override val screen: FreeRideTariffsInteractor) :
    ComponentHolder<FreeRideTariffsInteractor> {

    class Builder {
        /**
         * Empty unless tariffs() is called.
         */
        private var tariffs: List<WS_ClientTariff> = emptyList()
        private var listener: FreeRideTariffsInteractor.Listener? = null

        fun tariffs(tariffs: List<WS_ClientTariff>) = apply { this.tariffs = tariffs }

        fun listener(listener: FreeRideTariffsInteractor.Listener) = apply { this.listener = listener }

        /**
         * Throws IllegalStateException with this message when listener() was never called.
         */
        fun build() = FreeRideTariffsComponent(
            FreeRideTariffsInteractor(tariffs, checkNotNull(listener) { "listener must be set before build" })
        )
    }
}
