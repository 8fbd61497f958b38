/*
 * Gives implementing components the taximeter menu builder through a default method, read from the
 * running app's component.
 */
package app.taximetermenu

import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/**
 * A component that can open the taximeter menu; the builder comes from the app component.
 */
interface TaximeterMenuBuilderProvider {
    fun taximeterMenuBuilder(): TaximeterMenuComponent.Builder =
        (App.instance!!.getComponent() as DaggerAppComponent).taximeterMenuBuilder()
}
