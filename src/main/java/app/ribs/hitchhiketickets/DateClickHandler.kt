/*
 * Handles one click on the tickets list's date filter. Clear resets the interactor's date and the
 * filter row, then reloads; a tap builds the date picker and pushes it on the main thread.
 */
package app.ribs.hitchhiketickets

import datepicker.DatePickerBuilder
import datepicker.DatePickerInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerRouter
import tickets.ClickType
import tickets.TicketItem

/** The date filter: a tap opens the date picker on the date set, clear drops the date and reloads. */
class DateClickHandler(private val clickType: ClickType, private val interactor: PrinonoTicketsInteractor) {

    suspend fun execute() {
        if (clickType == ClickType.CLEAR) {
            interactor.date = null
            // Relies on the list having a first item; only a Filter row is rewritten.
            val ticketItem = interactor.state.value.items[0]
            if (ticketItem is TicketItem.Filter) {
                interactor.replaceFirstItem(ticketItem.copy(date = null))
            }
            interactor.onRefresh()
        } else {
            withContext(Dispatchers.Main) {
                val router = interactor.screenRouter
                // The picker starts at the interactor's current date and answers to the tickets
                // screen, whose screen must implement the picker callback.
                val datePickerRouter = DatePickerRouter(
                    (router.component as DatePickerBuilder).datePicker()
                        .date(interactor.date)
                        .callback(router.screen as DatePickerInteractor.DatePickerCallback)
                        .build()
                )
                // The new screen is given its router before it is pushed.
                datePickerRouter.screen.router = datePickerRouter
                Navigation.push(datePickerRouter, true)
            }
        }
    }
}
