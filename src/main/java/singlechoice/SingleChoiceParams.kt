/*
 * Bundles what the dialog needs. position is not checked against items, and the listener's answer
 * decides whether the dialog closes.
 */
package singlechoice

/** The single-choice dialog: its title, the items, the one checked at first, and who gets the choice. */
class SingleChoiceParams(
    val title: String?,
    val items: Array<String>,
    val position: Int,
    val listener: Listener
) {
    fun interface Listener {
        /** The item tapped; true closes the dialog. */
        fun onItemSelected(position: Int): Boolean
    }
}
