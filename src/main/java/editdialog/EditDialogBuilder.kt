/*
 * Interface whose default editDialog() gives a new text-input dialog builder.
 */
package editdialog

/** A builder holder that can open the text-input dialog (editDialog() is its builder). */
interface EditDialogBuilder {
    fun editDialog(): EditDialogComponent.Builder = EditDialogComponentImpl.Builder()
}
