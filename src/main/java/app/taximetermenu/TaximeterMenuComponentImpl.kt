/*
 * Builds the menu's interactor from the order id and the app component's order data at the moment
 * the component is made.
 */
package app.taximetermenu

import di.DaggerAppComponent

/** The taximeter menu's component: its interactor is made from the app component's order data. */
class TaximeterMenuComponentImpl private constructor(
    orderId: Long,
    app: DaggerAppComponent
) : TaximeterMenuComponent {

    override val screen: TaximeterMenuInteractor = TaximeterMenuInteractor(orderId, app.dataComponent())

    class Builder(private val app: DaggerAppComponent) : TaximeterMenuComponent.Builder {
        private var orderId: Long? = null

        override fun setOrderId(orderId: Long) = apply { this.orderId = orderId }

        // Throws IllegalStateException naming orderId when setOrderId was not called first.
        override fun build(): TaximeterMenuComponent =
            TaximeterMenuComponentImpl(checkNotNull(orderId) { "orderId is not set" }, app)
    }
}
