/*
 * Supplies a new builder for the order details component.
 */
package orderdetails

interface OrderDetailsBuilderProvider {

    fun createBuilder(): OrderDetailsComponent.OrderDetailsBuilder
}
