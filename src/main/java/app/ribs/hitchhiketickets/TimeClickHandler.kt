package app.ribs.hitchhiketickets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import tickets.ClickType
import tickets.TicketItem
import timepicker.TimePickerBuilder
import timepicker.TimePickerInteractor

/**
 * Handles a click on the time entry of a ticket filter. A CLEAR click sets the stored time to
 * null, removes it from a leading Filter item and refreshes, while any other click opens a time
 * picker on the main dispatcher. The picker is preset with the current time, titled from a string
 * resource, and reports back through the current screen, which must be a TimePickerCallback.
 */
class TimeClickHandler(private val clickType: ClickType, private val interactor: PrinonoTicketsInteractor) {
    class TimeNavigationTask(private val interactor: PrinonoTicketsInteractor) {
        suspend fun execute() {
            val router = interactor.screenRouter
            val time = interactor.time

            // The casts throw ClassCastException if the router's component is not a
            // TimePickerBuilder or its screen not a TimePickerCallback.
            val timePickerRouter = TimePickerRouter(
                (router.component as TimePickerBuilder)
                    .timePicker()
                    .title(Navigation.getContext().getString(R.string.prinono_time_picker_title))
                    .time(time)
                    .callback(router.screen as TimePickerInteractor.TimePickerCallback)
                    .build()
            )
            timePickerRouter.screen.router = timePickerRouter
            Navigation.push(timePickerRouter, true)
        }
    }

    suspend fun execute() {
        if (clickType == ClickType.CLEAR) {
            interactor.time = null
            val ticketItem = interactor.state.value.items.get(0)
            if (ticketItem is TicketItem.Filter) {
                interactor.replaceFirstItem(ticketItem.copy(time = null))
            }
            interactor.onRefresh()
        } else {
            withContext(Dispatchers.Main) { TimeNavigationTask(interactor).execute() }
        }
    }
}
