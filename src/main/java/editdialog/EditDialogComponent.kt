/*
 * The text-input dialog's component contract. params and config both set the same value, which
 * build requires.
 */
package editdialog

import app.ui.ComponentHolder

/** Component of one text-input dialog (EditDialogRouter). */
interface EditDialogComponent : ComponentHolder<EditDialogInteractor> {
    interface Builder {
        fun params(params: EditDialogParams): Builder
        /** The same as [params], for the openers that describe the dialog with EditDialogConfig. */
        fun config(config: EditDialogParams): Builder
        fun build(): EditDialogComponent
    }
}
