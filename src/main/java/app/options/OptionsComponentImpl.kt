/*
 * Builds the options interactor once per component, at construction, using the bus of the running
 * app's component.
 */
package app.options

import di.DaggerAppComponent
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.App

/** The car options screen's component: holds the interactor built through OptionsInteractorFactory. */
class OptionsComponentImpl private constructor() : OptionsComponent {

    /**
     * App.instance must already be set when the component is made, or the !! throws.
     */
    override val screen: OptionsInteractor = (App.instance!!.getComponent() as DaggerAppComponent).let { app ->
        OptionsInteractorFactory(OptionsModule(), Provider { app.hiveBus() }).get()
    }

    class Builder : OptionsComponent.Builder {
        override fun build(): OptionsComponent = OptionsComponentImpl()
    }
}
