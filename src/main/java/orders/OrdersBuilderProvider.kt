/*
 * Gives implementers a default ordersBuilder() that takes a fresh builder from the application's
 * Dagger component, so App.instance must already be set.
 */
package orders

import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/**
 * A component that can open the order list; the builder comes from the app component.
 */
interface OrdersBuilderProvider {
    fun ordersBuilder(): OrdersComponent.Builder =
        (App.instance!!.getComponent() as DaggerAppComponent).ordersBuilder()
}
