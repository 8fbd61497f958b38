/*
 * Declares the order list component and its builder: orderType picks the starting tab, and build()
 * yields the component holding the interactor.
 */
package orders

import app.ui.ComponentHolder

/** Component of the order list (OrdersRouter), opened on one order type (1 free, 2 preorders, 3 own). */
interface OrdersComponent : ComponentHolder<OrdersInteractor> {
    interface Builder {
        fun orderType(orderType: Int): Builder
        fun build(): OrdersComponent
    }
}
