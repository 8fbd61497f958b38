/*
 * Gives implementers a default that returns a new text-input dialog builder on each call.
 */
package editdialog

/** A component that can open the text-input dialog; the dialog needs nothing from its parent. */
interface EditDialogBuilderProvider {
    fun editDialogBuilder(): EditDialogComponent.Builder = EditDialogComponentImpl.Builder()
}
