/*
 * Component holding the OrderFinishInteractor and supplying edit-dialog builders; its Builder
 * takes an order id before build().
 */
package app.orderfinish

import editdialog.EditDialogBuilderProvider
import app.ui.ComponentHolder

interface InteractorComponent : ComponentHolder<OrderFinishInteractor>, EditDialogBuilderProvider {
    interface Builder {
        fun build(): InteractorComponent
        fun setOrderId(orderId: Long): Builder
    }
}
