/*
 * Declares what the hive taximeter's per-order component must offer. It holds the
 * TelteViaInteractor as its screen, and through the provider interfaces it extends it supplies
 * builders for every screen opened from the taximeter. The order id has to be given to the builder
 * before build.
 */
package teltevia

import app.component2.BuilderProvider
import app.ui.ComponentHolder
import calls.CallsBuilderProvider
import defaultdialog.DefaultDialogBuilderProvider
import finish.OrderFinishBuilderProvider
import latearrival.LateArrivalBuilderProvider
import orderdetails.OrderDetailsBuilderProvider
import validation.ValidateAddressBuilderProvider

/**
 * Component of the hive taximeter for one order. TelteViaInteractor casts it to each provider to
 * open the screens it leads to.
 */
interface TelteViaComponent :
    ComponentHolder<TelteViaInteractor>,
    OrderDetailsBuilderProvider,
    OrderFinishBuilderProvider,
    LateArrivalBuilderProvider,
    DefaultDialogBuilderProvider,
    CallsBuilderProvider,
    BuilderProvider,
    ValidateAddressBuilderProvider {

    /**
     * orderId must be called before build, because the implementation's build fails when no order
     * id was set.
     */
    interface Builder {
        fun orderId(orderId: Long): Builder
        fun build(): TelteViaComponent
    }
}
