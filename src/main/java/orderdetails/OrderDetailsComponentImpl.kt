/*
 * Builds the order details component. The builder collects the order id, and build() throws
 * IllegalStateException when setOrderId was never called. The component creates its
 * OrderDetailsInteractor for that id as soon as it is constructed.
 */
package orderdetails

/** The order details screen's component for one order. */
class OrderDetailsComponentImpl private constructor(orderId: Long) : OrderDetailsComponent {

    override val screen: OrderDetailsInteractor = OrderDetailsInteractor(orderId)

    class Builder : OrderDetailsComponent.OrderDetailsBuilder {
        private var orderId: Long? = null

        override fun setOrderId(orderId: Long) = apply { this.orderId = orderId }

        override fun build(): OrderDetailsComponent =
            OrderDetailsComponentImpl(checkNotNull(orderId) { "orderId is not set" })
    }
}
