/*
 * Names the taps on the create-ticket form; only tags and comment have a clear action.
 */
package createticket

/** A tap on the create-ticket form: pick or clear one of its fields, or publish the ticket. */
enum class TicketAction {
    PickFromAddress,
    PickToAddress,
    PickDate,
    PickTime,
    PickCost,
    PickCar,
    PickTags,
    ClearTags,
    PickComment,
    ClearComment,
    CreateTicket,
}
