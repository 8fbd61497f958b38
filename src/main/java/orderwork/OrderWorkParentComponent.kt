/*
 * Because each call returns a new builder, an order id set for one opening never carries into the
 * next.
 */
package orderwork

/**
 * A component that can open the order work screen (the main screen's, the taximeter's): each call
 * gives a new builder.
 */
interface OrderWorkParentComponent {
    fun orderWorkBuilder(): OrderWorkComponent.Builder = OrderWorkComponentImpl.Builder()
}
