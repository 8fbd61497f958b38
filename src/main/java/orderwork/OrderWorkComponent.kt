/*
 * Combines the order work interactor holder with the builder providers that the interactor uses to
 * open the screens reached from an order.
 */
package orderwork

import app.component2.BuilderProvider
import app.ui.ComponentHolder
import calls.CallsBuilderProvider
import defaultdialog.DefaultDialogBuilderProvider
import latearrival.LateArrivalBuilderProvider

/**
 * Component of the order work screen for one order. OrderWorkInteractor casts it to each provider
 * to open the chat, the calls sheet, the late-arrival screen and the cancel dialog.
 */
interface OrderWorkComponent :
    ComponentHolder<OrderWorkInteractor>,
    BuilderProvider,
    CallsBuilderProvider,
    LateArrivalBuilderProvider,
    DefaultDialogBuilderProvider {

    /**
     * OrderWorkComponentImpl.Builder throws IllegalStateException from build() when setOrderId was
     * never called.
     */
    interface Builder {
        fun setOrderId(orderId: Long): Builder
        fun build(): OrderWorkComponent
    }
}
