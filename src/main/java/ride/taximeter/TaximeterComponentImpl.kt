/*
 * Keeps the order id and the app component, builds the taximeter interactor on first use, and
 * hands out builders for the order-work and order-finish screens.
 */
package ride.taximeter

import di.DaggerAppComponent
import javax.inject.Provider
import orderwork.OrderWorkComponentImpl
import ru.aldera.hivetaxidriverapp.App

/**
 * The taximeter screen's component: builds its interactor through TaximeterInteractorFactory from
 * the app component, and hands out the builders of the screens the taximeter opens.
 */
class TaximeterComponentImpl private constructor(
    private val orderId: Long,
    private val app: DaggerAppComponent
) : TaximeterComponent {

    /**
     * lazy, so the interactor is created once, on first access to screen; each Provider reads its
     * value from app only when the factory asks for it.
     */
    override val screen: TaximeterInteractor by lazy {
        TaximeterInteractorFactory.create(
            TaximeterModule(),
            Provider { orderId },
            Provider { app.dataComponent() },
            Provider { app.appPreferences() },
            Provider { app.settingsDriver() },
            Provider { app.locationMonitor() },
            Provider { app.coreApi() },
            Provider { app.hiveBus() }
        ).get()
    }

    /**
     * A new builder on every call; nothing is cached.
     */
    override fun orderWorkBuilder() = OrderWorkComponentImpl.Builder()

    // The order finish screen comes with its own component; the app component hands out its builder.
    override val builder get() = app.orderFinishBuilder()

    class Builder : TaximeterComponent.ComponentBuilder {
        // Null until setOrderId; build() then fails with IllegalStateException "orderId is not
        // set", and it also needs App.instance to exist.
        private var orderId: Long? = null

        override fun setOrderId(orderId: Long) = apply { this.orderId = orderId }

        override fun build(): TaximeterComponent = TaximeterComponentImpl(
            checkNotNull(orderId) { "orderId is not set" },
            App.instance!!.getComponent() as DaggerAppComponent
        )
    }
}
