package prinono.ticketinfo

/** The ticket info's module: the screen needs nothing from it beyond its builder's values. */
class TicketInfoModule
