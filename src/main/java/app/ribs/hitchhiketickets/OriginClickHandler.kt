package app.ribs.hitchhiketickets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tickets.ClickType
import tickets.TicketItem

class OriginClickHandler(private val clickType: ClickType, private val interactor: PrinonoTicketsInteractor) {
    class OriginSuggestionTask(private val interactor: PrinonoTicketsInteractor) {
        suspend fun execute() {
            // Prefer the current location, fall back to the default one
            val origin = interactor.resources.lastLocation() ?: interactor.resources.getLastKnownLocation()

            if (origin != null) {
                interactor.screenRouter.showAddresses(0, origin)
            } else {
                interactor.screenRouter.showLocationError()
            }
        }
    }

    suspend fun execute() {
        if (clickType == ClickType.CLEAR) {
            interactor.addressFromId = null
            interactor.addressFrom = null
            // Throws if the item list is empty; only a Filter first item has its origin cleared.
            val ticketItem = interactor.state.value.items.get(0)
            if (ticketItem is TicketItem.Filter) {
                interactor.replaceFirstItem(ticketItem.copy(from = null))
            }
            interactor.onRefresh()
        } else {
            // The address search screen is opened through the router, so this runs on the main
            // dispatcher.
            withContext(Dispatchers.Main) { OriginSuggestionTask(interactor).execute() }
        }
    }
}
