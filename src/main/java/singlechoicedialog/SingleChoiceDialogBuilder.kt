/*
 * The default method gives every implementer a fresh, empty builder; params must still be set
 * before build.
 */
package singlechoicedialog

/** A component that can open the single-choice dialog; the dialog needs nothing but its params. */
interface SingleChoiceDialogBuilder {
    fun dialogBuilder(): SingleChoiceDialogComponent.Builder = SingleChoiceDialogComponent.Builder()
}
