/*
 * Binds MessageUI items through ListAdapter, which diffs each new list on a background thread with
 * DIFF and picks one of two layouts by the message owner. Two SharedFlows carry events out to
 * whoever collects them: the bind-time positions of unread client messages, and tapped messages.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.component2.ChatComponent
import app.message.MessageUI
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * The chat's messages: the driver's on the right with their state, the client's on the left.
 * Reports the position of every unread client message it shows, and every tapped message.
 */
class ChatAdapter : ListAdapter<MessageUI, ChatAdapter.MessageHolder>(DIFF) {

    /**
     * tryEmit never suspends: with no collector the value is dropped, and once the 64 slots are
     * full, later emits return false and are lost.
     */
    private val itemIds = MutableSharedFlow<Int>(extraBufferCapacity = 64)
    private val items = MutableSharedFlow<MessageUI>(extraBufferCapacity = 16)

    /** Positions of unread client messages as they are shown. */
    fun getItemIdFlow(): Flow<Int> = itemIds

    /** Messages the driver tapped. */
    fun getItemFlow(): Flow<MessageUI> = items

    /**
     * The owner value doubles as the view type, so onCreateViewHolder receives it as viewType.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).owner

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder {
        // Any owner other than OWNER_DRIVER, not only OWNER_CLIENT, gets the incoming layout.
        val layout = if (viewType == ChatComponent.OWNER_DRIVER) R.layout.item_chat_message_out else R.layout.item_chat_message_in
        return MessageHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        val message = getItem(position)
        holder.bind(message)
        // Fires on every bind, so scrolling a still-unread message back into view reports its
        // position again.
        if (message.owner == ChatComponent.OWNER_CLIENT && !message.wasRead) itemIds.tryEmit(position)
    }

    inner class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val text: TextView = view.findViewById<TextView>(R.id.tv_chat_message_text)!!
        private val time: TextView = view.findViewById<TextView>(R.id.tv_chat_message_time)!!
        /**
         * Nullable: when the inflated layout lacks this view, bind shows no state.
         */
        private val state: TextView? = view.findViewById(R.id.tv_chat_message_state)

        fun bind(message: MessageUI) {
            text.text = message.text
            time.text = message.printableTime ?: ""
            state?.setText(
                when {
                    message.state == ChatComponent.STATE_SENDING -> R.string.chat_message_sending
                    message.state == ChatComponent.STATE_FAILED -> R.string.chat_message_failed
                    // Sending and failed are checked first, so they win over the read mark.
                    message.wasRead -> R.string.chat_message_read
                    else -> R.string.chat_message_sent
                }
            )
            // The listener is set again on each bind, so a recycled holder reports its current
            // message.
            itemView.setOnClickListener { items.tryEmit(message) }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<MessageUI>() {
            // Ids are matched per owner, so a driver message and a client message with the same id
            // count as different items.
            override fun areItemsTheSame(oldItem: MessageUI, newItem: MessageUI) =
                oldItem.id == newItem.id && oldItem.owner == newItem.owner

            override fun areContentsTheSame(oldItem: MessageUI, newItem: MessageUI) = oldItem == newItem
        }
    }
}
