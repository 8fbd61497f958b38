/*
 * Gives the ticket view its type byte, a UI model flow that stays null until loaded, and two
 * actions.
 */
package prinono.ticketinfo

import kotlinx.coroutines.flow.Flow
import app.ui.SettingsStore
import ru.aldera.hivetaxidriverapp.prinono.ticketinfo.model.TicketInfoUiModel

interface TicketInfoActions: SettingsStore{
    val type:Byte
    val state: Flow<TicketInfoUiModel?>
    fun onTicketAction()
    fun goBack()
}
