/*
 * Holds the order work interactor for one order. The interactor is built from the application's
 * Dagger component, which supplies the data component, the driver settings, the preferences, the
 * location monitor, the login helper, the sound player and the bus.
 */
package orderwork

import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/**
 * The order work screen's component: its interactor is made from the app component's objects;
 * the chat builder comes from the app component too.
 */
class OrderWorkComponentImpl private constructor(
    private val orderId: Long,
    private val app: DaggerAppComponent
) : OrderWorkComponent {

    /**
     * Built lazily: the interactor and its dependencies are created on the first read of screen,
     * not when the component is built.
     */
    override val screen: OrderWorkInteractor by lazy {
        OrderWorkInteractor(
            orderId,
            app.dataComponent(),
            app.settingsDriver(),
            app.appPreferences(),
            app.locationMonitor(),
            app.coreApi().getCentralLoginHelper(),
            app.soundPlayer(),
            app.hiveBus()
        )
    }

    class Builder : OrderWorkComponent.Builder {
        private var orderId: Long? = null

        override fun setOrderId(orderId: Long) = apply { this.orderId = orderId }

        /**
         * Throws IllegalStateException when no order id was set, and a NullPointerException when
         * App.instance is still null.
         */
        override fun build(): OrderWorkComponent = OrderWorkComponentImpl(
            checkNotNull(orderId) { "orderId is not set" },
            App.instance!!.getComponent() as DaggerAppComponent
        )
    }
}
