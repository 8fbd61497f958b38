package createticket

/**
 * What the create-ticket form shows: from and to (ids and names), date, time, tags, car, the
 * cost per seat, the comment and the price of publishing; null fields are not chosen yet.
 */
data class TicketState(
    val fromId: Long?,
    val fromName: String?,
    val toId: Long?,
    val toName: String?,
    val date: String?,
    val time: String?,
    val types: TicketTypes?,
    val carName: String?,
    val cost: String?,
    val comment: String?,
    val price: String?,
)
