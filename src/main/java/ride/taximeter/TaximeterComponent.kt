/*
 * Dependency graph for one taximeter screen: it holds the TaximeterInteractor and supplies the
 * builders for the child screens that interactor opens (dialogs, order work, order finish, calls,
 * menu, address validation, chat). The interactor reaches each builder by casting its router's
 * component to the matching interface, so the component must implement all of them.
 * ComponentBuilder takes the order id and then builds the component.
 */
package ride.taximeter

import app.ui.ComponentHolder
import app.component2.BuilderProvider
import app.orderfinish.BuilderHolder
import app.taximetermenu.TaximeterMenuBuilderProvider
import app.validateaddress.ValidateAddressBuilderProvider
import app.calls.CallsBuilderProvider
import defaultdialog.DefaultDialogBuilderProvider
import app.orderwork.OrderWorkBuilderProvider

interface TaximeterComponent:
    ComponentHolder<TaximeterInteractor>,
    DefaultDialogBuilderProvider,
    OrderWorkBuilderProvider,
    BuilderHolder,
    CallsBuilderProvider,
    TaximeterMenuBuilderProvider,
    ValidateAddressBuilderProvider,
    BuilderProvider {

    interface ComponentBuilder {
        fun setOrderId(orderId: Long): ComponentBuilder
        fun build(): TaximeterComponent
    }
}
