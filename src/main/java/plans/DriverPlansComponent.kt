/*
 * Builds the driver plans interactor at construction from the app component's data component and
 * bus. App.instance must be set, or the !! throws.
 */
package plans

import app.ui.ComponentHolder
import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/** The driver plans component: its interactor works on the driver's data and the bus. */
class DriverPlansComponent private constructor() : ComponentHolder<DriverPlansInteractor> {

    override val screen: DriverPlansInteractor = (App.instance!!.getComponent() as DaggerAppComponent).let {
        DriverPlansInteractor(it.dataComponent(), it.hiveBus())
    }

    class Builder {
        fun build() = DriverPlansComponent()
    }
}
