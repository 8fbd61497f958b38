package createticket

/** The ticket's tags as the form shows them: passenger, cargo, package. */
data class TicketTypes(val passenger: Boolean, val cargo: Boolean, val pack: Boolean)
