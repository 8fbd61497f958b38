/*
 * The Builder makes the component, which creates its interactor with the app context at once.
 */
package fontdialog

import app.ui.ComponentHolder
import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/** The font size dialog's component. */
class FontDialogComponent private constructor() : ComponentHolder<FontDialogInteractor> {

    /**
     * Needs App.instance set and its component to be a DaggerAppComponent.
     */
    override val screen: FontDialogInteractor =
        FontDialogInteractor((App.instance!!.getComponent() as DaggerAppComponent).context)

    class Builder {
        fun build() = FontDialogComponent()
    }
}
