/*
 * Wires the about screen by reading the app's Dagger component and building one AboutPresenter
 * from the app context and an AppInfo made from the user session.
 */
package aboutrib

import app.ui.ComponentHolder
import appconfig.AppInfo
import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/** The about screen's component. */
class AboutComponent private constructor() : ComponentHolder<AboutPresenter> {

    override val screen: AboutPresenter = (App.instance!!.getComponent() as DaggerAppComponent).let {
        AboutPresenter(it.context, AppInfo(it.context, it.userSession()))
    }

    class Builder {
        fun build() = AboutComponent()
    }
}
