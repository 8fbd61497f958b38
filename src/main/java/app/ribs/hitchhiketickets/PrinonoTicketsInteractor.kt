package app.ribs.hitchhiketickets

import app.location.LocationMonitor
import app.preferences.AppPreferences
import app.ribs.datepicker.DatePickerInteractor
import app.ribs.hitchhiketickets.models.TicketFormAction
import app.ribs.hitchhiketickets.models.TicketItem
import app.ribs.hitchhiketickets.models.TicketItem.ClientTicketItem
import app.ribs.hitchhiketickets.models.TicketItem.TicketFormItem
import app.ribs.hitchhiketickets.models.TicketTags
import app.ribs.hitchhiketickets.models.TicketsState
import app.ribs.tagspicker.TagsPickerInteractor
import app.ribs.timepicker.TimePickerInteractor
import app.ui.BaseScreen
import app.util.FormatUtils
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
import ribs.hitchhikecreateticket.PrinonoCreateTicketComponent
import ribs.hitchhikecreateticket.PrinonoCreateTicketInteractor
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.PrinonoCreateTicketRouter
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.PrinonoTicketInfoRouter
import prinono.ticketinfo.TicketInfoComponent
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.PrinonoTicketsRouter

class PrinonoTicketsInteractor(
    private val api: PrinonoApi,
    private val currencyProvider: AppPreferences,
    private val resources: LocationMonitor
): BaseScreen(), PrinonoTicketsView, LorneRaInteractor.AddressCallback,
    TagsPickerInteractor.TagsPickerListener, DatePickerInteractor.DatePickerListener,
    TimePickerInteractor.TimePickerListener, PrinonoCreateTicketInteractor.ValueChangeListener {

    private var loadJob: Job? = null
    private var addressFromId: Long? = null
    private var addressFrom: String? = null
    private var addressToId: Long? = null
    private var addressTo: String? = null
    private var date: LocalDate? = null
    private var time: LocalTime? = null
    private var tags: List<String>? = null
    private var lastTicketId: Long? = null
    private var endReached = false

    private val router: PrinonoTicketsRouter
        get() = super.getRouter() as PrinonoTicketsRouter

    val state: MutableStateFlow<TicketsState> = MutableStateFlow(TicketsState(
        arrayListOf(TicketFormItem())))
    val tagsState = MutableStateFlow<String?>(null)
    val refreshEvents = MutableSharedFlow<Any>(1)

    override fun onCreateView() {
        scope.launch {
            delay(500)
            loadClientTickets(false)
        }
    }

    /**
     * Ids 0 to 4 map to origin, destination, date, time and tags. Any other id is ignored.
     */
    override fun handleClick(actionId: Byte, formAction: TicketFormAction) {
        when(actionId.toInt()){
            0 -> scope.launch(block = OriginClickHandler(formAction, this))
            1 -> scope.launch(block = DestinationClickHandler(formAction, this))
            2 -> scope.launch(block = DateClickHandler(formAction, this))
            3 -> scope.launch(block = TimeClickHandler(formAction, this))
            4 -> scope.launch(block = TagsClickHandler(formAction, this))
        }
    }

    override fun showTags() {
        val ticketFormData = PrinonoCreateTicketInteractor.TicketFormData(
            addressFromId, addressFrom, addressToId, addressTo,
        date, time, tags)
        val ticketsRouter = router
        val componentBuilder = ticketsRouter.component as PrinonoCreateTicketComponent
        val listener = ticketsRouter.interactor as PrinonoCreateTicketInteractor.ValueChangeListener
        val component = componentBuilder.createTicketBuilder()
            .ticketFormData(ticketFormData)
            .listener(listener)
            .build()
        val createTicketRouter = PrinonoCreateTicketRouter(component)
        val createTicketInteractor = createTicketRouter.interactor
        createTicketInteractor.setRouter(createTicketRouter)
        createTicketInteractor.onCreateView()
        Navigation.push(createTicketRouter)
    }

    override fun setTimestamp(timestamp: Long) {
        scope.launch {
            // Only a ClientTicketItem opens ticket info. A match on the form item, or no match at
            // all, does nothing.
            val item: TicketItem? = state.value.items.find { it.id == timestamp }
            if (item is ClientTicketItem){
                // Building and pushing the screen is done on the main dispatcher.
                withContext(Dispatchers.Main) {
                    val ticketsRouter = router
                    val ticketId = item.ticketId
                    val clientId = item.clientId
                    val componentBuilder = ticketsRouter.component as TicketInfoComponent
                    val component = componentBuilder.ticketInfoBuilder()
                        .mode(0)
                        .ticketId(ticketId)
                        .clientId(clientId)
                        .ticketData(null)
                        .build()
                    val ticketInfoRouter = PrinonoTicketInfoRouter(component)
                    val ticketInfoInteractor = ticketInfoRouter.interactor
                    ticketInfoInteractor.setRouter(ticketInfoRouter)
                    ticketInfoInteractor.onCreateView()
                    Navigation.push(ticketInfoRouter)
                }
            }
        }
    }

    /**
     * A null value clears the tag filter in both the request and the form. Every filter change
     * forces a reload from the first page.
     */
    override fun onTicketTagsChanged(value: List<String>?) {
        scope.launch {
            val items: List<TicketItem> = state.value.items
            val ticketFormItem = items[0]
            if (ticketFormItem is TicketFormItem) {
                tags = value
                val ticketTags = value?.let { parseTags(it) }
                replaceFirstItem(ticketFormItem.copy(tags = ticketTags))
                loadClientTickets(true)
            }
        }
    }

    override fun showTimePicker() {
        scope.launch(Dispatchers.IO) {
            // Showing the fragment is switched to the main dispatcher, since fragment transactions
            // run on the main thread.
            withContext(Dispatchers.Main) {
                TimePickerFragment().show(router.activity.supportFragmentManager, "TimePickerFragment")
            }
        }
    }

    override fun onTimePicked(hour: Int, minute: Int) {
        scope.launch {
            time = LocalTime(hour, minute)
            val items: List<TicketItem> = state.value.items
            val ticketFormItem = items[0]
            if (ticketFormItem is TicketFormItem) {
                replaceFirstItem(ticketFormItem.copy(time = time!!.toString("HH:mm")))
                loadClientTickets(true)
            }
        }
    }

    override fun onAddressSelected(id: Long, address: String, type: Byte) {
        scope.launch {
            val item: TicketItem = state.value.items[0]
            if (item is TicketFormItem) {
                val updatedItem: TicketFormItem
                // Type 0 sets the origin; any other value sets the destination.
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
        router.showHistory(source)
    }

    override fun onDatePicked(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        scope.launch {
            // monthOfYear arrives zero-based, while Joda months run 1..12, so 0 becomes January.
            date = LocalDate(year, monthOfYear + 1, dayOfMonth)
            val items: List<TicketItem> = state.value.items
            val ticketFormItem = items[0]
            if (ticketFormItem is TicketFormItem) {
                replaceFirstItem(ticketFormItem.copy(date = date!!.toString("dd MMMM")))
                loadClientTickets(true)
            }
        }
    }

    override fun showLoading() {
        Navigation.pop(router)
    }

    override fun hideLoading() {
        router.showHistory(null)
    }

    override fun getEvents(): Flow<Any> {
        return refreshEvents
    }

    override fun getName(): Flow<String?> {
        return tagsState
    }

    override fun getState(): StateFlow<TicketsState> {
        return state
    }

    /**
     * A new page is requested only when no load is in flight, because loadClientTickets would
     * otherwise cancel the running one.
     */
    override fun close() {
        if (loadJob == null || loadJob?.isActive != true) {
            loadClientTickets(false)
        }
    }

    /**
     * Loads one page of client tickets after the cursor lastTicketId. A forced refresh resets the
     * cursor and rebuilds the list from the form item alone; otherwise the page is appended. Once
     * a page comes back empty, only a forced load requests again.
     */
    private fun loadClientTickets(forceRefresh: Boolean) {
        if (endReached && !forceRefresh) return
        if (forceRefresh) lastTicketId = null
        // Any load still running is cancelled, so a filter change made mid-request cannot be
        // overwritten by an older response.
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
                // Emitted on failure as well as on success, so a collector of refreshEvents hears
                // that the load has ended either way.
                refreshEvents.emit(Object())
                e.printStackTrace()
                return@launch
            }
            val newItems = ArrayList<TicketItem>()
            var currentState = state.value
            // если чистый запрос обнуляем массив
            if (forceRefresh) {
                // Index 0 always holds the TicketFormItem. The initial state puts it there, and
                // replaceFirstItem only ever swaps that slot.
                newItems.add(currentState.items[0])
            } else {
                newItems.addAll(currentState.items)
            }

            endReached = clientTicketArray.isEmpty()
            // Дополняем массив после запроса
            if (!endReached){
                val newArray = clientTicketArray.map { toTicketItem(it) }
                newItems.addAll(newArray)
                // The id of the last ticket becomes the cursor for the next page.
                lastTicketId = clientTicketArray.last().id
            }
            refreshEvents.emit(Object())
            currentState = TicketsState(newItems)
            state.emit(currentState)
        }
    }

    /**
     * With only a time set, today's date is used. With only a date set, the time is midnight. With
     * neither set, no date filter is sent. Example: time 14:30 with no date gives today at
     * 14:30:00.000.
     */
    private fun formatDateTime(): String? {
        return if (date == null) {
            time?.let { LocalDate.now().toLocalDateTime(it).toString() }
        } else {
            date?.toLocalDateTime(time ?: LocalTime(0, 0))?.toString()
        }
    }

    /**
     * Unknown tags are ignored and repeated tags change nothing. An empty list gives all three
     * flags false.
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
        // A null tag string is read as no tags, which gives all three flags false.
        val ticketTags = parseTags(ticket.tags?.split(",") ?: emptyList())
        val formattedDateTime = LocalDateTime.parse(ticket.desiredDateTime).toString("dd MMMM, HH:mm")
        val cost = ticket.cost
        // Rounded to two places half-up first. For example, 12.345 becomes 12.35, and 12.5 may be
        // formatted as "12,5" before the zero is added below.
        val price = FormatUtils.decimalFormat(cost, "<this>").format(cost.setScale(2, RoundingMode.HALF_UP))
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
     * The list is copied, so the list held by the current state is never changed in place.
     */
    private suspend fun replaceFirstItem(newFormItem: TicketFormItem) {
        val items = ArrayList(state.value.items)
        items[0] = newFormItem
        state.emit(TicketsState(items))
    }
}
