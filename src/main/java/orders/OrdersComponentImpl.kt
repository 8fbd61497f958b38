/*
 * Creates the order list's interactor eagerly in the constructor, from the app component's data
 * component, preferences and bus. The builder reads the app component from App.instance only when
 * build() runs.
 */
package orders

import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/** The order list's component: its interactor is made from the app component's objects. */
class OrdersComponentImpl private constructor(
    orderType: Int,
    app: DaggerAppComponent
) : OrdersComponent {

    override val screen: OrdersInteractor =
        OrdersInteractor(orderType, app.dataComponent(), app.appPreferences(), app.hiveBus())

    class Builder : OrdersComponent.Builder {
        // Without orderType() the list opens on free orders; values outside 1..3 are clamped later
        // by the interactor's tabOf.
        private var orderType = 1

        override fun orderType(orderType: Int) = apply { this.orderType = orderType }

        override fun build(): OrdersComponent =
            OrdersComponentImpl(orderType, App.instance!!.getComponent() as DaggerAppComponent)
    }
}
