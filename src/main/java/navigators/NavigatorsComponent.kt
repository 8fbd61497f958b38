/*
 * Creates the interactor at once with the app component's context; Builder takes no input, and
 * each build gives a new component and interactor.
 */
package navigators

import app.ui.ComponentHolder
import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/** The navigator choice component: its interactor works on the app's settings. */
class NavigatorsComponent private constructor() : ComponentHolder<NavigatorsInteractor> {

    override val screen: NavigatorsInteractor =
        NavigatorsInteractor((App.instance!!.getComponent() as DaggerAppComponent).context)

    class Builder {
        fun build() = NavigatorsComponent()
    }
}
