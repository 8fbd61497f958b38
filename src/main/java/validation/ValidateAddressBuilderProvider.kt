/*
 * Lets the hive taximeter's component open address validation. The default method asks the app
 * component for its builder, and the caller sets the order, the required flag and the success
 * listener before build.
 */
package validation

import app.validateaddress.ValidateAddressComponent
import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/**
 * A component that can open the address validation screen (the same screen and component as
 * app.validateaddress); the builder comes from the app component.
 */
interface ValidateAddressBuilderProvider {
    /**
     * Casts App.instance's component on every call, so it throws when the app is not set up or its
     * component is not a DaggerAppComponent.
     */
    fun addressBuilder(): Builder =
        (App.instance!!.getComponent() as DaggerAppComponent).addressBuilder()

    interface Builder {
        fun setOrderId(orderId: Long): Builder
        /** True: the found address can only be added to the route, not put in place of the last one. */
        fun setRequired(required: Boolean): Builder
        fun setListener(listener: ValidateAddressInteractor.AddressValidateSuccessListener): Builder
        fun build(): ValidateAddressComponent
    }
}
