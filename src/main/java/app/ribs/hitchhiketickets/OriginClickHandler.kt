package app.ribs.hitchhiketickets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tickets.ClickType
import tickets.TicketItem
import tickets.TicketsState

class OriginClickHandler(private val clickType: ClickType, private val interactor: PrinonoTicketsInteractor) {
    class OriginSuggestionTask(private val interactor: PrinonoTicketsInteractor) {
        suspend fun execute() {
            // Prefer the current location, fall back to the default one
            val origin = interactor.resources.currentLocation() ?: interactor.resources.defaultLocation()

            if (origin != null) {
                interactor.router.openAddressSearch(0, origin)
            } else {
                interactor.router.openEmptyAddressSearch()
            }
        }
    }

    suspend fun execute() {
        if (clickType == ClickType.CLEAR) {
            interactor.setPickupId(null)
            interactor.setPickupAddress(null)
            // Throws if the state is not a TicketsState or its item list is empty; only a Filter
            // first item has its pickup cleared.
            val ticketItem = (interactor.ticketsState.value as TicketsState).items.get(0)
            if (ticketItem is TicketItem.Filter) {
                interactor.replaceFirstItem(ticketItem.copy(pickupId = null))
            }
            interactor.forceReload()
        } else {
            // The address search screen is opened through the router, so this runs on the main
            // dispatcher.
            withContext(Dispatchers.Main) { OriginSuggestionTask(interactor).execute() }
        }
    }
}
