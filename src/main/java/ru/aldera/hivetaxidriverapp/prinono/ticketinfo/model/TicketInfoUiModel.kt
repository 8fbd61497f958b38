package ru.aldera.hivetaxidriverapp.prinono.ticketinfo.model

/**
 * What the ticket info sheet shows: the date and time (status), from, to, the price, the tags
 * (flags), the comment and the client's phone (client tickets only; null hides it).
 */
data class TicketInfoUiModel(
    val status: String,
    val departure: String,
    val destination: String,
    val price: String,
    val flags: TicketTags,
    val comment: String?,
    val phone: String?,
)
