/*
 * Creates its interactor at construction from the app-wide Dagger component, passing the driver
 * data, the bus and the label of the leaving row.
 */
package standsmodule

import app.ui.ComponentHolder
import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** The taxi stands component: its interactor works on the driver's data and the bus. */
class StandsComponent private constructor() : ComponentHolder<StandsInteractor> {

    /**
     * Throws NullPointerException or ClassCastException if App.instance is not yet set or its
     * component is not DaggerAppComponent.
     */
    override val screen: StandsInteractor = (App.instance!!.getComponent() as DaggerAppComponent).let {
        StandsInteractor(it.dataComponent(), it.hiveBus(), App.instance!!.getString(R.string.not_parking_lot))
    }

    class Builder {
        fun build() = StandsComponent()
    }
}
