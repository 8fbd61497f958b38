/*
 * Builder captures the order id, and build makes the offer interactor with the app's stored data
 * and bus.
 */
package offerrib

import app.ui.ComponentHolder
import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/** The offer component: its interactor shows the order [orderId] as an offer. */
class OfferComponent private constructor(orderId: Long) : ComponentHolder<OfferInteractor> {

    override val screen: OfferInteractor = (App.instance!!.getComponent() as DaggerAppComponent).let {
        OfferInteractor(orderId, it.dataComponent(), it.hiveBus())
    }

    class Builder {
        private var orderId: Long? = null

        fun orderId(orderId: Long): Builder {
            this.orderId = orderId
            return this
        }

        /**
         * Building without an orderId throws IllegalStateException with this message.
         */
        fun build() = OfferComponent(checkNotNull(orderId) { "orderId must be set before build" })
    }
}
