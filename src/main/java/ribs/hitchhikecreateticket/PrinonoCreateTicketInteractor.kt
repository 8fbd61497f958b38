/*
 * Runs a form for creating a ticket. It keeps the raw values the user picks in private fields,
 * which are sent with the create request. It mirrors the same values as display strings in a
 * nullable TicketState flow that the view observes. Each picker or edit dialog is opened as a
 * child screen pushed through Navigation, and its result comes back through the callback
 * interfaces or onResult lambdas handled here. Nothing is shown until onCreateView has fetched the
 * car list and the ticket cost, because the field handlers return early while state is null.
 * CreateTicket sends one request, passes the new id to the listener and pops this screen.
 */
package ribs.hitchhikecreateticket

import android.text.InputFilter
import android.text.InputType
import app.ui.BaseScreen
import createticket.TicketAction
import createticket.TicketState
import createticket.TicketTypes
import datepicker.DatePickerBuilder
import datepicker.DatePickerInteractor
import editdialog.EditDialogBuilder
import editdialog.EditDialogParams
import lornera.LorneRaInteractor
import hitchhikecars.PrinonoCarsBuilder
import hitchhikecars.PrinonoCarsInteractor
import hitchhiketagsrib.PrinonoTicketTagsBuilder
import hitchhiketagsrib.PrinonoTicketTagsInteractor
import location.LocationMonitor
import preferences.AppPreferences
import timepicker.TimePickerBuilder
import timepicker.TimePickerInteractor
import filtereditor.CostInputFilter
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.PrinonoApi
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.models.CarInfo
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.models.Cost
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerRouter
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.PrinonoCarsRouter
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.PrinonoCreateTicketRouter
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickettags.PrinonoTicketTagsRouter
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * The child builders get router.screen cast to the callback interfaces this class implements, so
 * any results they report land in the handlers below.
 */
class PrinonoCreateTicketInteractor(private val initialData: TicketFormData?,
                                      private val listener: ValueChangeListener?,
                                      private val api: PrinonoApi,
                                      private val currencyProvider: AppPreferences,
                                      private val locationMonitor: LocationMonitor) : BaseScreen(),
                                                                                      PrinonoCreateTicketPresenter,
                                                                                      LorneRaInteractor.AddressCallback,
                                                                                      DatePickerInteractor.DatePickerCallback,
                                                                                      TimePickerInteractor.TimePickerCallback,
                                                                                      PrinonoCarsInteractor.PrinonoCarsCallback,
                                                                                      PrinonoTicketTagsInteractor.TicketTagsCallback
{
    // Prefill values for the form. The names and the comment have no private field, so after
    // startup they live only in state.
    class TicketFormData(val fromId: Long? = null, val fromName: String? = null,
                         val toId: Long? = null, val toName: String? = null,
                         val date: LocalDate? = null, val time: LocalTime? = null,
                         val tags: List<String>? = null,
                         val cost: BigDecimal? = null, val comment: String? = null)

    interface ValueChangeListener
    {
        // Receives the id returned by createTicket, on the main dispatcher, just before this
        // screen is popped.
        fun onValueChanged(value: Long)
    }

    // Stays null until both startup requests succeed. If either fails it stays null for good, and
    // every handler that checks it does nothing.
    val state = MutableStateFlow<TicketState?>(null)
    override fun observeState(): Flow<TicketState?> = state

    // Seeded from initialData so that a prefilled form the user never touches still sends these
    // values to createTicket.
    private var fromId: Long? = initialData?.fromId
    private var toId: Long? = initialData?.toId
    private var date: LocalDate? = initialData?.date
    private var time: LocalTime? = initialData?.time
    private var tags: List<String>? = initialData?.tags
    private var cost: BigDecimal? = initialData?.cost

    // Only set when the fetched list is null, empty or has two or more cars. With exactly one car
    // it stays null, so PickCar opens nothing.
    private var cars: List<CarInfo>? = null
    // Set automatically at startup when exactly one car is fetched, otherwise only through
    // onCarSelected. It is passed as-is to createTicket.
    private var selectedCar: CarInfo? = null

    // Non-null while a create request is running. CreateTicket checks it to ignore repeated taps.
    private var dataJob: Job? = null

    override fun onCarSelected(car: CarInfo)
    {
        val old = state.value ?: return

        selectedCar = car
        // The display name is brand and model joined by a space, the same format launchInit uses
        // for an auto-selected car.
        state.value = old.copy(carName = "${car.brandName} ${car.modelName}")
    }

    override fun onTimeSet(hour: Int, minute: Int)
    {
        val old = state.value ?: return
        val loc = LocalTime(hour, minute)

        time = loc
        // The pattern zero-pads both parts, so hour 9 and minute 5 show as 09:05.
        state.value = old.copy(time = loc.toString("HH:mm"))
    }

    override fun onDateSet(year: Int, month: Int, day: Int)
    {
        val old = state.value ?: return
        // The picker's month is zero-based, while Joda expects 1 to 12. For example, month 0
        // becomes January.
        val loc = LocalDate(year, month + 1, day)

        date = loc
        state.value = old.copy(date = loc.toString("dd MMMM"))
    }

    override fun onTagsChanged(newTags: List<String>?)
    {
        val old = state.value ?: return

        tags = newTags
        // Mapped to the three flags by toTicketTypes. A null list clears the types in the display.
        state.value = old.copy(types = toTicketTypes(newTags))
    }

    override fun onBackPressed()
    {
        Navigation.pop(requireRouter())
    }

    override fun onAddressSelected(id: Long, name: String, type: Byte)
    {
        // The type values match the 0 and 1 passed to openAddresses for PickFromAddress and
        // PickToAddress.
        val old = state.value ?: return

        // type 0 is the departure address, anything else the destination
        if (type.toInt() == 0)
        {
            fromId = id
            state.value = old.copy(fromName = name)
        }
        else
        {
            toId = id
            state.value = old.copy(toName = name)
        }
    }

    fun onCommentChanged(comment: String)
    {
        val old = state.value ?: return

        // An empty comment is stored as null, which works the same as ClearComment.
        state.value = old.copy(comment = comment.ifEmpty { null })
    }

    // Text that does not parse sets both the raw cost and the displayed cost to null, so the field
    // is cleared rather than keeping the old value. For example, "12.5" becomes 12.5 and is shown
    // through moneyToString.
    fun onCostChanged(text: String)
    {
        val old = state.value ?: return
        var c: BigDecimal? = null

        try
        {
            c = BigDecimal(text)
        }
        catch (e: NumberFormatException)
        {
            e.printStackTrace()
        }

        cost = c
        state.value = old.copy(cost = c?.moneyToString(currencyProvider.currency))
    }

    override fun onActionClicked(actionType: TicketAction)
    {
        when (actionType)
        {
            TicketAction.PickFromAddress  ->
            {
                // Without a last known location no address picker opens, and the router shows a
                // location error instead.
                locationMonitor.lastLocation()?.let { requireRouter().openAddresses(0, it) }
                    ?: requireRouter().showLocationError()
            }
            TicketAction.PickToAddress    ->
            {
                locationMonitor.lastLocation()?.let { requireRouter().openAddresses(1, it) }
                    ?: requireRouter().showLocationError()
            }
            TicketAction.PickDate         ->
            {
                val router = requireRouter()
                // These casts expect the router's component to implement each child builder. If it
                // does not, the cast throws.
                val builder = router.component as DatePickerBuilder
                val callback = router.screen as DatePickerInteractor.DatePickerCallback
                val datePicker = builder.datePicker()
                                        .date(date)
                                        .callback(callback)
                                        .build()
                // The child router is attached to its own screen before the push, so the child can
                // navigate from itself.
                val pickerRouter = DatePickerRouter(datePicker)

                pickerRouter.screen.setRouter(pickerRouter)
                Navigation.push(pickerRouter, true)
            }
            TicketAction.PickTime         ->
            {
                val router = requireRouter()
                val builder = router.component as TimePickerBuilder
                val title = Navigation.getContext().getString(R.string.prinono_time_picker_title)
                val callback = router.screen as TimePickerInteractor.TimePickerCallback
                val timePicker = builder.timePicker()
                                        .title(title)
                                        .time(time)
                                        .callback(callback)
                                        .build()
                val pickerRouter = TimePickerRouter(timePicker)

                pickerRouter.screen.setRouter(pickerRouter)
                Navigation.push(pickerRouter, true)
            }
            TicketAction.PickCost         ->
            {
                val router = requireRouter()
                // The dialog is prefilled with the raw BigDecimal text, such as "12.5", not with
                // the formatted money string from state.
                val text = cost?.toString()
                val title = Navigation.getContext().getString(R.string.prinono_create_ticket_cost)
                val params = EditDialogParams.create(title = title,
                                                     inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                                                     text = text,
                                                     filters = arrayOf<InputFilter>(CostInputFilter()),
                                                     onResult = { onCostChanged(it) })
                val builder = router.component as EditDialogBuilder
                val dialog = builder.editDialog()
                                    .params(params)
                                    .build()
                val dialogRouter = EditDialogRouter(dialog)

                dialogRouter.setName("PickCostDialog")
                dialogRouter.screen.setRouter(dialogRouter)
                Navigation.push(dialogRouter, true)
            }
            TicketAction.PickCar          ->
            {
                // Does nothing when the list was not loaded, including the case where the single
                // car was auto-selected.
                val list = cars

                if (list != null)
                {
                    val router = requireRouter()
                    val builder = router.component as PrinonoCarsBuilder
                    val callback = router.screen as PrinonoCarsInteractor.PrinonoCarsCallback
                    val data = builder.prinonoCars()
                                      .cars(list)
                                      .callback(callback)
                                      .build()
                    val picker = PrinonoCarsRouter(data)

                    picker.screen.setRouter(picker)
                    Navigation.push(picker, true)
                }
            }
            TicketAction.PickTags         ->
            {
                val router = requireRouter()
                val builder = router.component as PrinonoTicketTagsBuilder
                val callback = router.screen as PrinonoTicketTagsInteractor.TicketTagsCallback
                // The current raw tags are passed in, so the picker opens with them already
                // selected.
                val picker = builder.tagPicker().selected(tags).callback(callback).build()
                val carPickerRouter = PrinonoTicketTagsRouter(picker)

                carPickerRouter.screen.setRouter(carPickerRouter)
                Navigation.push(carPickerRouter, true)
            }
            TicketAction.ClearTags        ->
            {
                // Clears the display and the raw value together, so the request no longer sends
                // tags.
                val old = state.value

                if (old != null)
                {
                    state.value = old.copy(types = null)
                    tags = null
                }
            }
            TicketAction.PickComment      ->
            {
                val router = requireRouter()
                val text = state.value?.comment
                val title = Navigation.getContext().getString(R.string.prinono_create_ticket_comment)
                val params = EditDialogParams.create(title = title,
                                                     inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE,
                                                     text = text,
                                                     validator = CommentValidator,
                                                     onResult = { onCommentChanged(it) })
                val builder = router.component as EditDialogBuilder
                val dialog = builder.editDialog()
                                    .params(params)
                                    .build()
                val dialogRouter = EditDialogRouter(dialog)

                dialogRouter.setName("PickCommentDialog")
                dialogRouter.screen.setRouter(dialogRouter)
                Navigation.push(dialogRouter, true)
            }
            TicketAction.ClearComment     ->
            {
                // The comment lives only in state, so clearing it there also removes it from the
                // request.
                val old = state.value

                if (old != null)
                    state.value = old.copy(comment = null)
            }
            TicketAction.CreateTicket     ->
            {
                // only one creation request at a time
                if (dataJob == null)
                {
                    // The request runs off the main thread. UI work and the listener call switch
                    // back to Main.
                    dataJob = scope.launch(Dispatchers.Default) {
                        try
                        {
                            // Any field still null is sent as null. The date and time always
                            // resolve to a value through ticketDateTime, and the comment is read
                            // from state at send time.
                            val ticketId = api.createTicket(fromId, toId, ticketDateTime(), tags, cost,
                                                            state.value?.comment, selectedCar)

                            withContext(Dispatchers.Main) {
                                listener?.onValueChanged(ticketId)
                                Navigation.pop(requireRouter())
                            }
                        }
                        catch (e: Exception)
                        {
                            // On failure the screen stays open with its values intact, and the
                            // finally block lets the user tap CreateTicket again.
                            e.printStackTrace()
                        }
                        finally
                        {
                            dataJob = null
                        }
                    }
                }
            }
        }
    }

    // Throws if this screen's router is not a PrinonoCreateTicketRouter.
    private fun requireRouter() = router as PrinonoCreateTicketRouter

    /** Picked date and time as a local date-time string; missing parts fall back to today or midnight. */
    private fun ticketDateTime(): String
    {
        // With a date but no time the result is midnight of that date. With a time but no date it
        // is today at that time. With neither it is the current moment, seconds included.
        val localDate = date

        return if (localDate == null)
        {
            val localTime = time

            if (localTime == null)
                LocalDateTime.now().toString()
            else
                LocalDate.now().toLocalDateTime(localTime).toString()
        }
        else
        {
            localDate.toLocalDateTime(time ?: LocalTime(0, 0)).toString()
        }
    }

    private fun toTicketTypes(list: List<String>?): TicketTypes?
    {
        // A null list gives null, which clears the display. An empty list gives a TicketTypes with
        // all three flags false.
        if (list == null) return null

        var passenger = false
        var cargo = false
        var pack = false

        list.forEach {
            // Strings other than the three names are ignored.
            when (it)
            {
                "Passenger" -> passenger = true
                "Cargo"     -> cargo = true
                "Package"   -> pack = true
            }
        }

        return TicketTypes(passenger, cargo, pack)
    }

    /** Formats with two decimals (padding a single fraction digit) and appends the currency if known. */
    private fun BigDecimal.moneyToString(currency: String?): String =
        buildString {
            // For example, 12.5 is scaled to 12.50, but the default NumberFormat drops trailing
            // zeros and gives "12.5". The check below then sees the separator second from last and
            // appends "0". A whole amount such as 12.00 is formatted as "12" and left as is.
            val res = NumberFormat.getInstance(Locale.getDefault())
                                  .format(this@moneyToString.setScale(2, RoundingMode.HALF_UP))

            append(res)

            // The length check avoids an index out of range for a single-character result such as
            // "5".
            if (res.length > 1)
            {
                val chars = res.toCharArray()

                // Both separators are checked because the default locale may use either one for
                // decimals.
                if (chars[chars.size - 2] == ',' || chars[chars.size - 2] == '.')
                    append("0")
            }

            // When a currency is set it follows after a space, for example "12.50" becomes "12.50"
            // plus a space and the currency text.
            currency?.let { append(" $it") }
        }

    override fun onCreateView()
    {
        // Each call starts a new load, and each load replaces state when it succeeds.
        launchInit()
    }

    private fun launchInit()
    {
        // Cars and cost are requested concurrently. If either call throws, state stays null and
        // the form never becomes interactive; the supervisor scope keeps the failed request from
        // failing the launch, so the catch below ends it.
        scope.launch(Dispatchers.Default) { supervisorScope {
            try
            {
                // Both requests start before either is awaited, so they run at the same time.
                val carsTask = async { api.getCarsList() }
                val costTask = async { api.getTicketCost() }
                val carsList = carsTask.await()
                val costData: Cost = costTask.await()

                withContext(Dispatchers.Main) {
                    // The first check only guards against null. Together the two checks mean the
                    // list has exactly one car.
                    if (!carsList.isNullOrEmpty() && carsList.size == 1)
                        selectedCar = carsList.first()
                    else
                        cars = carsList

                    // Built from initialData and not from the private fields, although both start
                    // from the same values. The last argument is the fetched ticket cost,
                    // formatted the same way as the user's cost.
                    state.value = with(initialData) {
                        TicketState(this?.fromId, this?.fromName,
                                    this?.toId, this?.toName,
                                    this?.date?.toString("dd MMMM"),
                                    this?.time?.toString("HH:mm"),
                                    toTicketTypes(this?.tags),
                                    selectedCar?.let { "${it.brandName} ${it.modelName}" },
                                    this?.cost?.moneyToString(currencyProvider.currency),
                                    this?.comment,
                                    costData.cost.moneyToString(currencyProvider.currency))
                    }
                }
            }
            catch (e: Exception)
            {
                // The failure is only logged. State remains null and the form stays inactive until
                // the view is created again.
                e.printStackTrace()
            }
        } }
    }
}
