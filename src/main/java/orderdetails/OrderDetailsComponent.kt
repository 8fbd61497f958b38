/*
 * Holds the order details interactor, and its builder takes the order id before build.
 */
package orderdetails

import app.ui.ComponentHolder

interface OrderDetailsComponent : ComponentHolder<OrderDetailsInteractor> {

    interface OrderDetailsBuilder {
        fun setOrderId(orderId: Long): OrderDetailsBuilder
        fun build(): OrderDetailsComponent
    }
}
