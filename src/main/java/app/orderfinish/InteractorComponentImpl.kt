/*
 * Holds one order's id together with the app component, and builds the finish interactor from them
 * the first time it is read.
 */
package app.orderfinish

import di.DaggerAppComponent
import javax.inject.Provider

/**
 * The order-finish screen's component for one order: builds OrderFinishInteractor through
 * InteractorProvider from the app component's objects. The edit dialog builder comes from
 * EditDialogBuilderProvider.
 */
class InteractorComponentImpl private constructor(
    private val orderId: Long,
    private val app: DaggerAppComponent
) : InteractorComponent {

    /**
     * by lazy builds the interactor once, on first read. Each Provider lambda reads the app
     * component again whenever it is called.
     */
    override val screen: OrderFinishInteractor by lazy {
        InteractorProvider.create(
            InteractorStability(),
            Provider { orderId },
            Provider { app.dataComponent() },
            Provider { app.appPreferences() },
            Provider { app.hiveBus() }
        ).get()
    }

    class Builder(private val app: DaggerAppComponent) : InteractorComponent.Builder {
        private var orderId: Long? = null

        override fun setOrderId(orderId: Long) = apply { this.orderId = orderId }

        /**
         * Throws IllegalStateException naming orderId when setOrderId was not called before build.
         */
        override fun build(): InteractorComponent =
            InteractorComponentImpl(checkNotNull(orderId) { "orderId is not set" }, app)
    }
}
