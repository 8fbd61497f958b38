/*
 * Builds the per-order hive taximeter component on top of the single app component. The builder
 * checks that the order id was set and fetches the app component. The interactor is then made from
 * that component's shared services the first time screen is read.
 */
package teltevia

import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/**
 * The hive taximeter's component: its interactor is made from the app component's objects; the
 * order details and chat builders come from the app component too.
 */
class TelteViaComponentImpl private constructor(
    private val orderId: Long,
    private val app: DaggerAppComponent
) : TelteViaComponent {

    /**
     * Lazy, so the interactor and the services it takes are only fetched on first access, and
     * every later read returns the same instance.
     */
    override val screen: TelteViaInteractor by lazy {
        TelteViaInteractor(
            orderId,
            app.dataComponent(),
            app.appPreferences(),
            app.settingsDriver(),
            app.locationMonitor(),
            app.coreApi().getCentralLoginHelper(),
            app.hiveBus()
        )
    }

    /**
     * Satisfies BuilderProvider by returning the app component's order details builder.
     */
    override fun createBuilder() = app.orderDetailsBuilder()

    class Builder : TelteViaComponent.Builder {
        private var orderId: Long? = null

        override fun orderId(orderId: Long) = apply { this.orderId = orderId }

        // Throws IllegalStateException when orderId was never called. App.instance must already
        // exist, because it is dereferenced with !!.
        override fun build(): TelteViaComponent = TelteViaComponentImpl(
            checkNotNull(orderId) { "orderId is not set" },
            App.instance!!.getComponent() as DaggerAppComponent
        )
    }
}
