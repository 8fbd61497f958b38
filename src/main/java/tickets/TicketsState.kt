package tickets

/** The tickets list: the filter first, then the client tickets found. */
data class TicketsState(val items: List<TicketItem>)
