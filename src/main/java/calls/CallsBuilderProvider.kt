/*
 * Gives implementers a default way to get the calls sheet's builder from the app-wide component.
 */
package calls

import callsrib.CallsComponent
import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/**
 * A component that can open the calls sheet; the builder comes from the app component.
 */
interface CallsBuilderProvider {
    /**
     * Throws if the app instance is unset or its component is another type.
     */
    fun callsBuilder(): CallsComponent.Builder =
        (App.instance!!.getComponent() as DaggerAppComponent).callsBuilder()
}
