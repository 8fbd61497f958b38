/*
 * Gives implementing components a ready validation builder through a default method, taken from
 * the running app's component.
 */
package app.validateaddress

import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/**
 * A component that can open the address validation screen; the builder comes from the app
 * component.
 */
interface ValidateAddressBuilderProvider {
    fun validateAddressBuilder(): ValidateAddressComponent.Builder =
        (App.instance!!.getComponent() as DaggerAppComponent).validateAddressBuilder()
}
