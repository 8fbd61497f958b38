/*
 * Declares how an opener configures the validation screen for one order and obtains its
 * interactor.
 */
package app.validateaddress

import app.ui.ComponentHolder

/** Component of the address validation screen (ValidateAddressRouter) for one order. */
interface ValidateAddressComponent : ComponentHolder<ValidateAddressInteractor> {
    interface Builder {
        fun setOrderId(orderId: Long): Builder
        /** True: the found address can only be added to the route, not put in place of the last one. */
        fun setCloseTaximeterAfter(closeTaximeterAfter: Boolean): Builder
        fun setListener(listener: ValidateAddressInteractor.Listener): Builder
        /**
         * build needs both the order id and a listener to have been set.
         */
        fun build(): ValidateAddressComponent
    }
}
