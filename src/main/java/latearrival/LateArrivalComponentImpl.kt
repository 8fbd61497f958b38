/*
 * Builds the late-arrival interactor for one order from the app-wide component's data and bus. The
 * builder throws IllegalStateException when no order id was set.
 */
package latearrival

import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/** The late-arrival screen's component: its interactor is made from the app component's objects. */
class LateArrivalComponentImpl private constructor(
    orderId: Long,
    app: DaggerAppComponent
) : LateArrivalComponent {

    /**
     * The interactor is created once, when the component is built.
     */
    override val screen: LateArrivalInteractor = LateArrivalInteractor(orderId, app.dataComponent(), app.hiveBus())

    class Builder : LateArrivalComponent.Builder {
        private var orderId: Long? = null

        override fun setOrderId(orderId: Long) = apply { this.orderId = orderId }

        override fun build(): LateArrivalComponent = LateArrivalComponentImpl(
            checkNotNull(orderId) { "orderId is not set" },
            App.instance!!.getComponent() as DaggerAppComponent
        )
    }
}
