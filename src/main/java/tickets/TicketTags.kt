package tickets

/** Which of the three ticket tags (passenger, cargo, package) are set. */
typealias TicketTags = renvivo.Tags
