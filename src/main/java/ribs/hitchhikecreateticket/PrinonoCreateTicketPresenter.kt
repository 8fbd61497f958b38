/*
 * Is the only surface the sheet uses: it collects observeState and reports each tap as a
 * TicketAction value, and each back press.
 */
package ribs.hitchhikecreateticket

import app.ui.SettingsStore
import createticket.TicketAction
import createticket.TicketState
import kotlinx.coroutines.flow.Flow

/** What the create-ticket sheet reads and calls: the form's state (null while loading), a tap, back. */
interface PrinonoCreateTicketPresenter : SettingsStore {
    fun observeState(): Flow<TicketState?>
    fun onActionClicked(actionType: TicketAction)
    fun onBackPressed()
}
