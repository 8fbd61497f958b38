/*
 * Implemented by ChatComponent: getMessages emits a whole new list whenever messages are added or
 * replaced, while handleItemId and handleItem follow what the view displays and taps.
 */
package app.component2

import app.message.MessageUI
import app.ui.SettingsStore
import kotlinx.coroutines.flow.Flow

/** What the chat view shows and sends. */
interface ChatPresenter : SettingsStore {
    /** The conversation, oldest first. */
    fun getMessages(): Flow<List<MessageUI>>

    /** Positions of messages whose state changed in place (sent, read, failed). */
    fun getChangedPositions(): Flow<List<Int>>

    /**
     * Text that is blank after trimming is dropped.
     */
    fun sendMessage(text: String)

    /** The client's message at [position] was shown to the driver. */
    fun handleItemId(position: Int)

    /** The driver tapped [message]; a failed one of his own is sent again. */
    fun handleItem(message: MessageUI)

    fun goBack()
}
