/*
 * A dialog component that holds its interactor, plus a builder that takes a model and then builds
 * it.
 */
package defaultdialog

import app.ui.ComponentHolder
import dialog.DefaultDialogModel

interface DefaultDialogComponent : ComponentHolder<DefaultDialogInteractor> {
    interface DefaultDialogBuilder {
        fun setModel(model: DefaultDialogModel): DefaultDialogBuilder
        fun build(): DefaultDialogComponent
    }
}
