/*
 * Builds its interactor once, at construction, by handing the model through a Provider to
 * DefaultDialogPresenterProvider together with a new DefaultDialogModule.
 */
package defaultdialog

import dialog.DefaultDialogModel
import javax.inject.Provider

/** The default dialog component: holds the one interactor built from its model. */
class DefaultDialogComponentImpl private constructor(model: DefaultDialogModel) : DefaultDialogComponent {

    override val screen: DefaultDialogInteractor =
        DefaultDialogPresenterProvider(DefaultDialogModule(), Provider { model }).get()

    class Builder : DefaultDialogComponent.DefaultDialogBuilder {
        private var model: DefaultDialogModel? = null

        override fun setModel(model: DefaultDialogModel): DefaultDialogComponent.DefaultDialogBuilder {
            this.model = model
            return this
        }

        // Calling build before setModel throws IllegalStateException with that message; a second
        // setModel call replaces the first model.
        override fun build(): DefaultDialogComponent =
            DefaultDialogComponentImpl(checkNotNull(model) { "setModel must be called before build" })
    }
}
