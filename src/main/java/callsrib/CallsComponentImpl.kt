/*
 * Builds the calls sheet's interactor from the order id and the app component's data and event
 * bus.
 */
package callsrib

import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/** The calls sheet's component: its interactor is made from the app component's objects. */
class CallsComponentImpl private constructor(
    orderId: Long?,
    app: DaggerAppComponent
) : CallsComponent {

    /**
     * The interactor is made once, at construction, so each build gives a fresh sheet.
     */
    override val screen: CallsInteractor = CallsInteractor(orderId, app.dataComponent(), app.hiveBus())

    class Builder : CallsComponent.Builder {
        // Stays null when setOrderId is never called, and then the client row is disabled.
        private var orderId: Long? = null

        override fun setOrderId(orderId: Long?) = apply { this.orderId = orderId }

        override fun build(): CallsComponent =
            CallsComponentImpl(orderId, App.instance!!.getComponent() as DaggerAppComponent)
    }
}
