/*
 * The Builder makes the component, which creates the view model at once with the app context.
 */
package help

import app.ui.ComponentHolder
import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/** The support (help) list's component. */
class SupportComponent private constructor() : ComponentHolder<SupportViewModel> {

    /**
     * Requires App.instance and a DaggerAppComponent.
     */
    override val screen: SupportViewModel =
        SupportViewModel((App.instance!!.getComponent() as DaggerAppComponent).context)

    class Builder {
        fun build() = SupportComponent()
    }
}
