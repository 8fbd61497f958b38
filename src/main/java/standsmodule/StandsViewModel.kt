/*
 * Implemented by StandsInteractor: the view collects standsFlow and passes taps and back presses
 * through the other two methods.
 */
package standsmodule

import app.ui.SettingsStore
import kotlinx.coroutines.flow.Flow

/** What the taxi stands view shows and sends. */
interface StandsViewModel : SettingsStore {
    /** The rows: "not at a stand" first, then the stands with their queues. */
    fun standsFlow(): Flow<List<StandItem>>

    /** Registers at the stand, or leaves the current one for [StandItem.NO_STAND]. */
    fun selectStand(id: Long)

    fun goBack()
}
