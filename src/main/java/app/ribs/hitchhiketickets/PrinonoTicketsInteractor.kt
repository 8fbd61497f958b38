/*
 * Drives a ticket list screen whose first item is always a filter form, followed by pages of
 * client tickets fetched from the API. Picker and address callbacks store the chosen value in a
 * field, redraw the filter item through replaceFirstItem, and then restart loading from the first
 * page. Paging uses lastTicketId as a cursor and endReached to stop further non-forced loads. Each
 * fetch runs in loadJob, and starting a new one cancels the previous fetch. Every finished attempt
 * emits on refreshEvents, whether it succeeded or failed.
 */
package app.ribs.hitchhiketickets

import app.location.LocationMonitor
import app.preferences.AppPreferences
import datepicker.DatePickerInteractor
import tickets.ClickType
import tickets.TicketItem
import tickets.TicketItem.ClientTicketItem
import tickets.TicketItem.Filter
import tickets.TicketTags
import tickets.TicketsState
import hitchhiketagsrib.PrinonoTicketTagsInteractor
import timepicker.TimePickerInteractor
import androidx.appcompat.app.AppCompatActivity
import app.ui.BaseScreen
import helpers.AmountFormat
import lornera.LorneRaInteractor
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.PrinonoApi
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.models.ClientTicket
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.PrinonoCreateTicketParent
import ribs.hitchhikecreateticket.PrinonoCreateTicketInteractor
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.PrinonoCreateTicketRouter
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.PrinonoTicketInfoRouter
import prinono.ticketinfo.TicketInfoBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.PrinonoTicketsRouter

class PrinonoTicketsInteractor(
    private val api: PrinonoApi,
    private val currencyProvider: AppPreferences,
    val resources: LocationMonitor
): BaseScreen(), PrinonoTicketsView, LorneRaInteractor.AddressCallback,
    PrinonoTicketTagsInteractor.TicketTagsCallback, DatePickerInteractor.DatePickerCallback,
    TimePickerInteractor.TimePickerCallback, PrinonoCreateTicketInteractor.ValueChangeListener {

    /**
     * Holds the most recent fetch so that loadClientTickets can cancel it and close can tell
     * whether one is still running.
     */
    private var loadJob: Job? = null
    /**
     * These filter values are sent as query parameters by loadClientTickets, and showTags copies
     * them into the create-ticket form.
     */
    var addressFromId: Long? = null
    var addressFrom: String? = null
    var addressToId: Long? = null
    var addressTo: String? = null
    var date: LocalDate? = null
    var time: LocalTime? = null
    var tags: List<String>? = null
    /**
     * This is the paging cursor: the id of the last ticket received. Null requests the first page.
     */
    private var lastTicketId: Long? = null
    /**
     * Set when a page comes back empty, which makes later non-forced loads return at once until a
     * forced refresh.
     */
    private var endReached = false

    val screenRouter: PrinonoTicketsRouter
        get() = super.getRouter() as PrinonoTicketsRouter

    /**
     * Starts with a single Filter at index 0, which replaceFirstItem and forced reloads rely on.
     */
    override val state: MutableStateFlow<TicketsState> = MutableStateFlow(TicketsState(
        arrayListOf(Filter())))
    val tagsState = MutableStateFlow<String?>(null)
    /**
     * The replay of 1 lets a collector that subscribes late still receive the most recent refresh
     * signal.
     */
    val refreshEvents = MutableSharedFlow<Any>(1)

    override fun onCreateView() {
        scope.launch {
            delay(500)
            // This load is non-forced, so the first page is appended after the lone Filter item.
            loadClientTickets(false)
        }
    }

    override fun handleClick(actionId: Byte, formAction: ClickType) {
        // Action ids 0 to 4 each map to one handler, and any other id is ignored.
        when(actionId.toInt()){
            0 -> scope.launch { OriginClickHandler(formAction, this@PrinonoTicketsInteractor).execute() }
            1 -> scope.launch { DestinationClickHandler(formAction, this@PrinonoTicketsInteractor).execute() }
            2 -> scope.launch { DateClickHandler(formAction, this@PrinonoTicketsInteractor).execute() }
            3 -> scope.launch { TimeClickHandler(formAction, this@PrinonoTicketsInteractor).execute() }
            4 -> scope.launch { TagsClickHandler(formAction, this@PrinonoTicketsInteractor).execute() }
        }
    }

    /**
     * Opens the create-ticket screen prefilled with the current filter fields, with the tickets
     * router's screen as its value listener.
     */
    override fun showTags() {
        val ticketFormData = PrinonoCreateTicketInteractor.TicketFormData(
            addressFromId, addressFrom, addressToId, addressTo,
        date, time, tags)
        val ticketsRouter = screenRouter
        val componentBuilder = ticketsRouter.component as PrinonoCreateTicketParent
        val listener = ticketsRouter.screen as PrinonoCreateTicketInteractor.ValueChangeListener
        val component = componentBuilder.builder()
            .setFormData(ticketFormData)
            .setListener(listener)
            .build()
        val createTicketRouter = PrinonoCreateTicketRouter(component)
        val createTicketInteractor = createTicketRouter.screen
        // The router is attached before onCreateView runs and before the screen is pushed.
        createTicketInteractor.setRouter(createTicketRouter)
        createTicketInteractor.onCreateView()
        Navigation.push(createTicketRouter)
    }

    override fun setTimestamp(timestamp: Long) {
        scope.launch {
            // The timestamp is matched against item ids, and only a ClientTicketItem opens the
            // ticket info screen. A Filter or an id with no match does nothing.
            val item: TicketItem? = state.value.items.find { it.id == timestamp }
            if (item is ClientTicketItem){
                // The info component is built and pushed on the main thread.
                withContext(Dispatchers.Main) {
                    val ticketsRouter = screenRouter
                    val ticketId = item.ticketId
                    val clientId = item.clientId
                    val componentBuilder = ticketsRouter.component as TicketInfoBuilderProvider
                    val component = componentBuilder.ticketInfoBuilder()
                        .setType(0)
                        .setTicketId(ticketId)
                        .setClientId(clientId)
                        .setListener(null)
                        .build()
                    val ticketInfoRouter = PrinonoTicketInfoRouter(component)
                    val ticketInfoInteractor = ticketInfoRouter.screen
                    ticketInfoInteractor.setRouter(ticketInfoRouter)
                    ticketInfoInteractor.onCreateView()
                    Navigation.push(ticketInfoRouter)
                }
            }
        }
    }

    override fun onTagsChanged(value: List<String>?) {
        scope.launch {
            val items: List<TicketItem> = state.value.items
            val ticketFormItem = items[0]
            if (ticketFormItem is Filter) {
                tags = value
                // A null list clears both the stored tags and the tag flags shown in the filter.
                val ticketTags = value?.let { parseTags(it) }
                replaceFirstItem(ticketFormItem.copy(tags = ticketTags))
                loadClientTickets(true)
            }
        }
    }

    override fun showTimePicker() {
        // Starts on IO but switches to Main, because the fragment can only be shown on the UI
        // thread.
        scope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                TimePickerFragment().show((Navigation.getActivity() as AppCompatActivity).supportFragmentManager, "TimePickerFragment")
            }
        }
    }

    override fun onTimeSet(hour: Int, minute: Int) {
        scope.launch {
            time = LocalTime(hour, minute)
            val items: List<TicketItem> = state.value.items
            val ticketFormItem = items[0]
            if (ticketFormItem is Filter) {
                // Formats as two-digit hours and minutes, so hour 9 and minute 5 become "09:05".
                replaceFirstItem(ticketFormItem.copy(time = time!!.toString("HH:mm")))
                loadClientTickets(true)
            }
        }
    }

    override fun onAddressSelected(id: Long, address: String, type: Byte) {
        scope.launch {
            val item: TicketItem = state.value.items[0]
            if (item is Filter) {
                val updatedItem: Filter
                // Type 0 sets the origin, and any other value sets the destination.
                if (type.toInt() == 0) {
                    addressFromId = id
                    addressFrom = address
                    updatedItem = item.copy(from = address)
                } else {
                    addressToId = id
                    addressTo = address
                    updatedItem = item.copy(to = address)
                }
                replaceFirstItem(updatedItem)
                loadClientTickets(true)
            }
        }
    }

    override fun onRefresh() {
        loadClientTickets(true)
    }

    override fun onValueChanged(source: Long) {
        screenRouter.showHistory(source)
    }

    override fun onDateSet(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        scope.launch {
            // The picker's month is zero-based, so monthOfYear 0 becomes January.
            date = LocalDate(year, monthOfYear + 1, dayOfMonth)
            val items: List<TicketItem> = state.value.items
            val ticketFormItem = items[0]
            if (ticketFormItem is Filter) {
                // Shown as day and full month name, for example "05 March" in an English locale.
                replaceFirstItem(ticketFormItem.copy(date = date!!.toString("dd MMMM")))
                loadClientTickets(true)
            }
        }
    }

    override fun showLoading() {
        Navigation.pop(router)
    }

    override fun hideLoading() {
        screenRouter.showHistory(null)
    }

    override val events: Flow<Any>
        get() = refreshEvents

    override val originName: Flow<String?>
        get() = tagsState

    override fun close() {
        // Acts as the load-more trigger. It fetches the next page only when no fetch is running,
        // and the non-forced call respects endReached.
        if (loadJob == null || loadJob?.isActive != true) {
            loadClientTickets(false)
        }
    }

    private fun loadClientTickets(forceRefresh: Boolean) {
        // A forced load always runs and resets the cursor so the first page is requested again.
        if (endReached && !forceRefresh) return
        if (forceRefresh) lastTicketId = null
        // Cancelling the earlier job stops an older request from emitting its result after the
        // newer one.
        loadJob?.cancel()
        loadJob = scope.launch {
            val clientTicketArray: List<ClientTicket>
            try {
                clientTicketArray = withContext(Dispatchers.IO) {
                    api.getAvailableClientTickets(
                        lastTicketId, originId = addressFromId,
                        destinationId = addressToId, desiredDateTime = formatDateTime(),
                        tags = tags?.joinToString(",")
                    )
                }
            } catch (e: Exception) {
                // A failed request still emits a refresh event but leaves the state and cursor
                // unchanged, so the next load retries the same page.
                refreshEvents.emit(Object())
                e.printStackTrace()
                return@launch
            }
            val newItems = ArrayList<TicketItem>()
            var currentState = state.value
            // если чистый запрос обнуляем массив
            if (forceRefresh) {
                // Index 0 always holds the Filter. The initial state puts it there, and
                // replaceFirstItem only ever swaps that slot.
                newItems.add(currentState.items[0])
            } else {
                newItems.addAll(currentState.items)
            }

            // An empty page marks the end. On a forced refresh this leaves only the Filter in the
            // list.
            endReached = clientTicketArray.isEmpty()
            // Дополняем массив после запроса
            if (!endReached){
                val newArray = clientTicketArray.map { toTicketItem(it) }
                newItems.addAll(newArray)
                // The next page will start after the last ticket of this page.
                lastTicketId = clientTicketArray.last().id
            }
            // The refresh event is emitted before the new state is published.
            refreshEvents.emit(Object())
            currentState = TicketsState(newItems)
            state.emit(currentState)
        }
    }

    private fun formatDateTime(): String? {
        // With no date and no time this returns null. A time alone applies to today's date, so
        // 14:30 gives today's date followed by T14:30:00.000. A date alone uses midnight.
        return if (date == null) {
            time?.let { LocalDate.now().toLocalDateTime(it).toString() }
        } else {
            date?.toLocalDateTime(time ?: LocalTime(0, 0))?.toString()
        }
    }

    /**
     * Matching is exact and case-sensitive, and unrecognised tags are ignored.
     */
    private fun parseTags(value: List<String>): TicketTags {
        var passenger = false
        var cargo = false
        var packages = false
        for (tag in value) {
            when (tag) {
                "Passenger" -> passenger = true
                "Cargo" -> cargo = true
                "Package" -> packages = true
            }
        }
        return TicketTags(passenger, cargo, packages)
    }


    private fun toTicketItem(ticket: ClientTicket): ClientTicketItem {
        // The ticket's comma-separated tag string is split before parsing, and a null string
        // yields all flags false.
        val ticketTags = parseTags(ticket.tags?.split(",") ?: emptyList())
        // The ISO date-time from the API is parsed and shown as, for example, "05 March, 14:30".
        val formattedDateTime = LocalDateTime.parse(ticket.desiredDateTime).toString("dd MMMM, HH:mm")
        val cost = ticket.cost
        // The cost is rounded half-up to two decimals, so 12.345 becomes 12.35 before formatting.
        val price = AmountFormat.create(cost, "<this>").format(cost.setScale(2, RoundingMode.HALF_UP))
        // a single digit after the separator gets a trailing zero
        val formattedPrice = if (price.length > 1 && (price[price.length - 2] == ',' || price[price.length - 2] == '.')) "${price}0" else price
        val finalPrice = "$formattedPrice ${currencyProvider.currency}"
        return ClientTicketItem(
            ticket.id,
            ticket.clientId,
            ticket.origin,
            ticket.destination,
            formattedDateTime,
            finalPrice,
            ticketTags
        )
    }

    /**
     * Copies the current list, swaps in the new filter at index 0 and emits a new state, keeping
     * every ticket item in place.
     */
    suspend fun replaceFirstItem(newFormItem: Filter) {
        val items = ArrayList(state.value.items)
        items[0] = newFormItem
        state.emit(TicketsState(items))
    }
}
