/*
 * Immutable row data for the stands list. StandsInteractor builds one row per stand, after a
 * leading row with id NO_STAND, queueSize 0 and an empty place.
 */
package standsmodule

/** One row of the stands list: [place] is the driver's place in its queue ("" when not there), [selected] marks the stand the driver stands at. */
data class StandItem(
    val id: Long,
    val name: String,
    val queueSize: Int,
    val place: String,
    val selected: Boolean
) {
    companion object {
        /** Id of the first row, which leaves the current stand. */
        const val NO_STAND = -1L
    }
}
