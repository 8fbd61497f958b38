/*
 * Builds the text-input dialog's interactor once, from its params, at construction. The Builder is
 * the only way to create it.
 */
package editdialog

/** The text-input dialog's component: the dialog needs nothing but its params. */
class EditDialogComponentImpl private constructor(params: EditDialogParams) : EditDialogComponent {

    override val screen: EditDialogInteractor = EditDialogInteractor(params)

    class Builder : EditDialogComponent.Builder {
        private var params: EditDialogParams? = null

        override fun params(params: EditDialogParams) = apply { this.params = params }

        override fun config(config: EditDialogParams) = params(config)

        // Throws IllegalStateException when neither params nor config was called first.
        override fun build(): EditDialogComponent =
            EditDialogComponentImpl(checkNotNull(params) { "params must be set before build" })
    }
}
