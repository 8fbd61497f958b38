/*
 * Gives every implementing component a default way to get the late-arrival builder, fetched from
 * the app-wide component on each call.
 */
package latearrival

import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/**
 * A component that can open the late-arrival screen; the builder comes from the app component.
 */
interface LateArrivalBuilderProvider {
    fun lateArrivalBuilder(): LateArrivalComponent.Builder =
        (App.instance!!.getComponent() as DaggerAppComponent).lateArrivalBuilder()
}
