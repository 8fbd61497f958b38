/*
 * Creates the car choice's interactor once, through the factory fed with the app component's data.
 */
package carselection

import di.DaggerAppComponent
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.App

/** The car choice's component: holds the interactor built through CarsInteractorFactory. */
class CarsComponentImpl private constructor() : CarsComponent {

    /**
     * The Provider reads dataComponent only when the factory asks for it, and the result is cast
     * to CarsInteractor.
     */
    override val screen: CarsInteractor = (App.instance!!.getComponent() as DaggerAppComponent).let { app ->
        CarsInteractorFactory(CarsModule(), Provider { app.dataComponent() }).get() as CarsInteractor
    }

    class Builder : CarsComponent.CarsBuilder {
        override fun build(): CarsComponent = CarsComponentImpl()
    }
}
