/*
 * Each ticketInfoBuilder() call returns a new TicketInfoComponentImpl.Builder, so settings never
 * carry over between openings.
 */
package prinono.ticketinfo

/** A parent component that can open the ticket info (ticketInfoBuilder() is its builder). */
interface TicketInfoBuilderProvider {
    fun ticketInfoBuilder(): TicketInfoComponent.Builder = TicketInfoComponentImpl.Builder()
}
