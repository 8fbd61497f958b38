/*
 * The view observes rows and reports taps and back; HitchhikeHistoryInteractor fills rows after
 * loading.
 */
package history

import app.ui.SettingsStore
import kotlinx.coroutines.flow.StateFlow

/** What the own-tickets history view reads and calls. */
interface HistoryPresenter : SettingsStore {
    /**
     * Empty until the first load succeeds.
     */
    val rows: StateFlow<List<HistoryRow>>
    fun onTicketClick(row: HistoryRow)
    fun onBackPressed()
}

/** One of the driver's tickets as the history shows it ([isNew]: the ticket just created). */
data class HistoryRow(val id: Long, val route: String, val dateTime: String, val price: String, val closed: Boolean, val isNew: Boolean)
