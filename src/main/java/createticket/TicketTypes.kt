package createticket

/** The ticket's tags as the form shows them: passenger, cargo, package. */
typealias TicketTypes = renvivo.Tags
