/*
 * Makes the stop-list interactor once, at construction, from the running app's core API.
 */
package app.settings

import app.ui.ComponentHolder
import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/** The stop list's component: its interactor asks the stop-list service. */
class StopListComponent private constructor() : ComponentHolder<StopListInteractor> {

    /**
     * App.instance must already be set, or the !! throws.
     */
    override val screen: StopListInteractor =
        StopListInteractor((App.instance!!.getComponent() as DaggerAppComponent).coreApi().stopListApi)

    class Builder {
        fun build() = StopListComponent()
    }
}
