/*
 * Handles one click on the tickets list's destination filter. Clear resets the interactor's
 * destination and the filter row, then reloads; a tap opens the address search on the main thread.
 */
package app.ribs.hitchhiketickets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tickets.ClickType
import tickets.TicketItem

/** The destination filter: a tap opens the address search (type 1), clear drops the destination and reloads. */
class DestinationClickHandler(private val clickType: ClickType, private val interactor: PrinonoTicketsInteractor) {

    suspend fun execute() {
        if (clickType == ClickType.CLEAR) {
            // Both the id and the text are cleared, so the next load carries no destination.
            interactor.addressToId = null
            interactor.addressTo = null
            val ticketItem = interactor.state.value.items[0]
            if (ticketItem is TicketItem.Filter) {
                interactor.replaceFirstItem(ticketItem.copy(to = null))
            }
            interactor.onRefresh()
        } else {
            withContext(Dispatchers.Main) {
                // The current location is preferred and the last known one is the fallback. With
                // neither, a location error is shown.
                val location = interactor.resources.lastLocation() ?: interactor.resources.getLastKnownLocation()
                if (location != null) interactor.screenRouter.showAddresses(1, location)
                else interactor.screenRouter.showLocationError()
            }
        }
    }
}
