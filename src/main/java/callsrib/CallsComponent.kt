/*
 * Declares the calls sheet's component and its builder, which takes an optional order id before
 * build.
 */
package callsrib

import app.ui.ComponentHolder

/**
 * Component of the calls sheet (CallsRouter): built for one order, or for none when calls to the
 * client are not allowed.
 */
interface CallsComponent : ComponentHolder<CallsInteractor> {
    interface Builder {
        fun setOrderId(orderId: Long?): Builder
        fun build(): CallsComponent
    }
}
