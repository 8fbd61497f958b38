/*
 * Holds the chat as a MutableStateFlow of MessageUI lists fed by the socket's chatChanel. History
 * replaces the list, and new or confirmed messages replace it with an updated copy. Read marks and
 * failures change MessageUI fields in place and report their positions on changedPositions,
 * because the StateFlow does not re-emit for those changes. The driver's messages start under a
 * request id and take the server's id once confirmed. The socket opens in onCreateView and closes
 * in cancelScope.
 */
package app.component2

import app.message.MessageUI
import app.ui.BaseScreen
import driver.DataComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WSFailed
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WSMessage
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WSMessageSent
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WSMessagesFound
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WSMessagesRead
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatConnector
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatMessage
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.Message
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.ReadMessages
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.SendMessage
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import sound2.SoundPlayer

/**
 * The chat with the client of order [orderId] over the chat socket at [url]: the history the
 * server sends on connect, the client's new messages (with a sound), the driver's messages
 * (sending, then sent or failed) and the read marks of both sides.
 */
class ChatComponent(
    private val orderId: Long,
    private val url: String,
    private val driverData: DataComponent,
    private val soundPlayer: SoundPlayer,
    private val connector: WsChatConnector,
    private val bus: HiveBus
) : BaseScreen(), ChatPresenter {

    private val messages = MutableStateFlow<List<MessageUI>>(emptyList())
    /**
     * extraBufferCapacity lets tryEmit succeed without suspending; positions emitted while no one
     * is subscribed are dropped.
     */
    private val changedPositions = MutableSharedFlow<List<Int>>(extraBufferCapacity = 64)

    /** Ids of the client's messages already reported read. */
    private val reportedRead = HashSet<Long>()

    override fun onCreateView() {
        // An order known to the driver data is marked as having chat; an unknown id is skipped.
        driverData.orders.getOrder(orderId)?.isChatAvailable = true
        // Subscribed before the socket opens, so the history the server sends on connect is not lost.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { connector.chatChanel.collect { handle(it) } }
        connector.connect(url)
    }

    override fun cancelScope() {
        // The socket is shut before super.cancelScope, which also ends the collector launched in
        // onCreateView.
        connector.disconnect()
        connector.close()
        super.cancelScope()
    }

    override fun getMessages(): Flow<List<MessageUI>> = messages

    override fun getChangedPositions(): Flow<List<Int>> = changedPositions

    override fun sendMessage(text: String) {
        val trimmed = text.trim()
        // Text that is blank after trimming sends nothing and adds no message.
        if (trimmed.isEmpty()) return
        // The request id identifies the message until the server's messageSent reply names it.
        val requestId = WsChatConnector.idCounter++
        messages.value = messages.value + MessageUI(requestId, OWNER_DRIVER, trimmed, formatTime(DateTime.now()), STATE_SENDING)
        send(trimmed, requestId)
    }

    override fun handleItemId(position: Int) {
        val message = messages.value.getOrNull(position) ?: return
        // Only the client's unread messages count, and reportedRead.add fails for an already
        // reported id, so each id is sent to the server once.
        if (message.owner != OWNER_CLIENT || message.wasRead || !reportedRead.add(message.id)) return
        message.wasRead = true
        connector.send(ReadMessages().apply { messageIds = listOf(message.id) })
    }

    override fun handleItem(message: MessageUI) {
        // Only the driver's own failed messages are retried; any other tap does nothing.
        if (message.owner != OWNER_DRIVER || message.state != STATE_FAILED) return
        message.state = STATE_SENDING
        notifyChanged(message)
        // Resent under the same id, so a later messageSent reply still finds it.
        send(message.text, message.id)
    }

    override fun goBack() {
        Navigation.pop(router)
    }

    private fun send(text: String, requestId: Long) {
        if (connector.isConnectionOpened) {
            connector.send(SendMessage().apply { this.text = text }, requestId)
        } else {
            // Nothing is queued while the socket is down; the driver can tap to send again.
            messages.value.firstOrNull { it.id == requestId }?.let {
                it.state = STATE_FAILED
                notifyChanged(it)
            }
        }
    }

    private fun handle(event: WsChatMessage) {
        when (event) {
            is WSMessagesFound -> {
                // History replaces the whole list, including local messages still being sent, and
                // drops messages without an id.
                messages.value = event.message?.messages.orEmpty().filter { it.id != null }.map { toUi(it) }
            }
            is WSMessage -> {
                val message = event.message?.message?.takeIf { it.id != null } ?: return
                // Deduplicated by id and owner together, so a client message is not hidden by a
                // driver's message that has the same numeric id.
                if (messages.value.none { it.id == message.id && it.owner == ownerOf(message) }) {
                    messages.value = messages.value + toUi(message)
                    if (ownerOf(message) == OWNER_CLIENT) soundPlayer.play("push_sound")
                }
            }
            is WSMessageSent -> {
                // event.id carries the request id given in sendMessage; if no driver message
                // matches, nothing changes.
                val sent = messages.value.firstOrNull { it.id == event.id && it.owner == OWNER_DRIVER } ?: return
                val index = messages.value.indexOf(sent)
                // The server's messageId replaces the request id when present: request 7 confirmed
                // as message 1042 becomes id 1042, which later read marks refer to.
                val updated = MessageUI(event.message?.messageId ?: sent.id, OWNER_DRIVER, sent.text,
                    sent.printableTime, STATE_SENT, sent.wasRead)
                // A new list is assigned so the StateFlow emits the sent state.
                messages.value = messages.value.toMutableList().also { it[index] = updated }
            }
            is WSMessagesRead -> {
                // Only the driver's unread messages named in the event change, and each is
                // reported as its own one-position list.
                val read = event.message?.messageIds.orEmpty().toSet()
                messages.value.forEachIndexed { index, ui ->
                    if (ui.owner == OWNER_DRIVER && ui.id in read && !ui.wasRead) {
                        ui.wasRead = true
                        changedPositions.tryEmit(listOf(index))
                    }
                }
            }
            is WSFailed -> {
                // A failure event marks every message still being sent as failed, without looking
                // at the event's contents.
                messages.value.forEachIndexed { index, ui ->
                    if (ui.state == STATE_SENDING) {
                        ui.state = STATE_FAILED
                        changedPositions.tryEmit(listOf(index))
                    }
                }
            }
            else -> Unit
        }
    }

    private fun notifyChanged(message: MessageUI) {
        // Located by indexOf; a message no longer in the list reports nothing.
        val index = messages.value.indexOf(message)
        if (index >= 0) changedPositions.tryEmit(listOf(index))
    }

    /**
     * Only the author "driver" counts as the driver; any other author, null included, counts as
     * the client.
     */
    private fun ownerOf(message: Message) = if (message.author == AUTHOR_DRIVER) OWNER_DRIVER else OWNER_CLIENT

    /**
     * Callers pass only messages with a non-null id, so the !! holds; a null text becomes an empty
     * string and a null time becomes a null printableTime.
     */
    private fun toUi(message: Message) = MessageUI(
        id = message.id!!,
        owner = ownerOf(message),
        text = message.text ?: "",
        printableTime = message.dateTime?.let { formatTime(it) },
        state = STATE_SENT
    )

    /**
     * Hours and minutes on a 24-hour clock, for example 21:05.
     */
    private fun formatTime(time: DateTime): String = time.toString(TIME_FORMAT)

    companion object {
        /** MessageUI.owner: the driver wrote it / the client wrote it. */
        const val OWNER_DRIVER = 0
        const val OWNER_CLIENT = 1

        /** MessageUI.state */
        const val STATE_SENDING = 0
        const val STATE_SENT = 1
        const val STATE_FAILED = 2

        /** Message.author of the driver's messages. */
        private const val AUTHOR_DRIVER = "driver"

        private val TIME_FORMAT = DateTimeFormat.forPattern("HH:mm")
    }
}
