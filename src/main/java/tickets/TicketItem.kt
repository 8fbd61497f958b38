/*
 * Models the list's two kinds of row as a sealed hierarchy, so a when over rows covers every case,
 * and id gives each row its key.
 */
package tickets

/** A row of the tickets list; id tells rows apart (the filter is 0, a ticket its ticket id). */
sealed class TicketItem {
    abstract val id: Long

    /** The filter: the texts shown for from, to, date, time and the tags chosen (null = not set). */
    data class Filter(
        val from: String? = null,
        val to: String? = null,
        val date: String? = null,
        val time: String? = null,
        val tags: TicketTags? = null,
    ) : TicketItem() {
        /**
         * Always 0, so the single filter row keeps the same key however its fields change.
         */
        override val id: Long get() = 0
    }

    /** A client's ticket as the list shows it. */
    data class ClientTicketItem(
        val ticketId: Long,
        val clientId: Long,
        val origin: String,
        val destination: String,
        val dateTime: String,
        val price: String,
        val tags: TicketTags,
    ) : TicketItem() {
        /**
         * Takes the ticket's own id, so a ticket keeps its row key across list updates.
         */
        override val id: Long get() = ticketId
    }
}
