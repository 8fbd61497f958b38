package tickets

/** Which of the three ticket tags (passenger, cargo, package) are set. */
data class TicketTags(val passenger: Boolean, val cargo: Boolean, val packages: Boolean)
