/*
 * The builder requires an order id before build, and the built component's screen is the
 * interactor.
 */
package latearrival

import app.ui.ComponentHolder

/** Component of the late-arrival screen (OrderLateArrivalRouter) for one order. */
interface LateArrivalComponent : ComponentHolder<LateArrivalInteractor> {
    interface Builder {
        fun setOrderId(orderId: Long): Builder
        fun build(): LateArrivalComponent
    }
}
