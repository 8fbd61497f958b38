/*
 * Loads one ticket from PrinonoApi on the IO dispatcher when the view is created, maps it to a
 * TicketInfoUiModel, and publishes it through mutableState, which the view observes via state.
 * onTicketAction then branches on the type byte: it dials the loaded phone, pushes a confirm
 * dialog whose positive action calls back into closeTicket, or pushes a create-ticket form seeded
 * from the cached closed ticket. Closing a ticket and a value from the form both go to the
 * ResultListener, followed by shouldKeep on the router. The router must be a
 * PrinonoTicketInfoRouter whose component implements the dialog builder provider and the
 * create-ticket parent, since several paths cast to those types.
 */
package prinono.ticketinfo

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import helpers.AmountFormat
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.LocalDateTime
import app.ui.BaseScreen
import ru.aldera.hivetaxidriverapp.common.AppPreferences
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.PrinonoApi
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.models.ClientTicket
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.models.TicketResult
import defaultdialog.DefaultDialogBuilderProvider
import defaultdialog.DialogRouterFactory
import ru.aldera.hivetaxidriverapp.defaultdialog.DialogModel
import ru.aldera.hivetaxidriverapp.prinono.ticketinfo.model.TicketInfoUiModel
import ru.aldera.hivetaxidriverapp.prinono.ticketinfo.model.TicketTags
import ribs.hitchhikecreateticket.PrinonoCreateTicketInteractor
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.PrinonoCreateTicketParent
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.PrinonoCreateTicketRouter
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.PrinonoTicketInfoRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * Shows one prinono ticket. Type 1 loads an active ticket that can be closed. Type 2 loads a
 * closed ticket whose data seeds a new ticket form. Any other type loads a client ticket, and only
 * type 0 acts on it by dialing.
 */
class TicketInfoInteractor(
    override val type: Byte,
    private val ticketId: Long,
    private val clientId: Long?,
    private val listener: ResultListener?,
    private val api: PrinonoApi,
    private val config: AppPreferences): BaseScreen(), TicketInfoActions, PrinonoCreateTicketInteractor.ValueChangeListener {

    /**
     * Null until a load succeeds; onCreateView is the only place in this class that sets it.
     */
    val mutableState = MutableStateFlow<TicketInfoUiModel?>(null)

    override val state: Flow<TicketInfoUiModel?>
        get() = mutableState

    /**
     * Cached only for type 2, so that onTicketAction can seed the create-ticket form; it stays
     * null for other types or when loading fails, and then the type 2 action does nothing.
     */
    private var ticketResult: TicketResult? = null

    override fun onCreateView() {
        // Any exception here, including a date that fails to parse during mapping or a null
        // clientId, is printed and leaves the state null.
        scope.launch(Dispatchers.IO) {
            try {
                val state = when (type) {
                    1.toByte() -> {
                        mapTicketResult(api.getActiveTicket(ticketId))
                    }
                    2.toByte() -> {
                        val r = api.getClosedTicket(ticketId)
                        ticketResult = r
                        mapTicketResult(r)
                    }
                    else -> {
                        // clientId!! throws when the client id is null; the catch below swallows
                        // that, so the screen shows nothing.
                        mapClientTicket(api.getClientTicket(ticketId, clientId!!))
                    }
                }
                mutableState.value = state
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads the state that is already loaded, so if the load has not finished, type 0 finds no
     * phone and does nothing.
     */
    override fun onTicketAction() {
        when (type) {
            0.toByte() -> {
                val phone = mutableState.value?.phone
                if (phone != null) {
                    val activity = Navigation.getActivity()
                    // Dials only on devices that report telephony and ignores the tap otherwise;
                    // ACTION_VIEW with a tel: URI opens the dialer rather than placing the call.
                    if (activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) == true){
                        Navigation.getActivity()?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tel:${phone}" )))
                    }
                }
            }
            1.toByte() -> {
                val router = getTicketInfoRouter()
                val context = Navigation.getContext()
                val dialogModel = DialogModel(
                        message = context.getString(R.string.prinono_ticket_info_dialog_close_ticket_message),
                        positiveButtonText = context.getString(R.string.yes),
                        negativeButtonText = context.getString(android.R.string.cancel),
                        positiveAction = CloseTicketClickListener(router))
                // The component must implement DefaultDialogBuilderProvider or this cast throws;
                // confirming the dialog runs CloseTicketClickListener, which leads back to
                // closeTicket.
                val r = DialogRouterFactory.create(
                        DefaultDialogBuilderProvider.build(router.component as DefaultDialogBuilderProvider, "builder", dialogModel),
                        "tag_dialog_close_ticket")
                // The dialog screen gets its own router before the push.
                r.screen.router = r
                Navigation.push(r, true)
            }
            2.toByte() -> {
                val tr = ticketResult
                if (tr != null) {
                    val router = getTicketInfoRouter()

                    // Tags are stored as one comma-separated string, so "Passenger,Cargo" becomes
                    // ["Passenger", "Cargo"], and a ticket with no tags gives null.
                    val formData = PrinonoCreateTicketInteractor.TicketFormData(
                            fromId = tr.originId,
                            fromName = tr.origin,
                            toId = tr.destinationId,
                            toName = tr.destination,
                            tags = tr.tags?.split(","),
                            cost = tr.cost,
                            comment = tr.comment)
                    // Sets this interactor as the form's listener, so onValueChanged receives what
                    // the form reports.
                    val r = PrinonoCreateTicketRouter((router.component as PrinonoCreateTicketParent)
                            .builder()
                            .setFormData(formData)
                            .setListener(this)
                            .build())
                    // The form's screen gets its router and is created by hand before the push.
                    r.screen.router = r
                    r.screen.onCreateView()
                    Navigation.push(r)
                }
            }
        }
    }

    /**
     * Called after the user confirms. On failure it only prints the error and returns, so the
     * listener is not told and shouldKeep is not called; on success the listener and shouldKeep
     * run on the main thread.
     */
    fun closeTicket() {
        scope.launch(Dispatchers.IO){
            try{
                api.closeTicket(ticketId)
            } catch (e: Exception){
                e.printStackTrace()
                return@launch
            }
            withContext(Dispatchers.Main){
                listener?.onTicketClosed(ticketId, type)
                getTicketInfoRouter().shouldKeep()
            }
        }
    }

    /**
     * Tags become three flags by exact, case-sensitive match. The desired time is parsed as a
     * local date-time and shown as the day, the full month name, then 24-hour time. The cost is
     * rounded to two decimals before formatting.
     */
    private fun mapTicketResult(ticket: TicketResult): TicketInfoUiModel {
        val tags = ticket.tags?.split(",")
        val ticketTags = TicketTags(tags?.contains("Passenger") == true,
                tags?.contains("Cargo") == true,
                tags?.contains("Package") == true)
        val date = LocalDateTime.parse(ticket.desiredDateTime)
        val strDate = date.toString("dd MMMM, HH:mm")
        val origin = ticket.origin
        val destination = ticket.destination
        val cost = ticket.cost
        val currency = config.currency
        // Rounds half-up to two places, so 12.345 becomes 12.35 before AmountFormat formats it.
        val formatString = AmountFormat.create(cost, "<this>").format(cost.setScale(2, RoundingMode.HALF_UP))
        val builder = StringBuilder(formatString)
        // pad a single fractional digit to two
        if (formatString.length > 1 && (formatString.toCharArray()[formatString.toCharArray().size - 2] == ',' || formatString.toCharArray()[formatString.toCharArray().size - 2] == '.')){
            // When the next-to-last character is a comma or dot, as in "12,5", a zero is appended
            // to give "12,50"; strings of one character are skipped so that the index stays in
            // range.
            builder.append("0")
        }
        // A null currency from preferences adds nothing; otherwise a space and the currency follow
        // the amount.
        currency?.let { builder.append(" ").append(currency) }
        return TicketInfoUiModel(strDate,
            origin,
            destination,
            builder.toString(),
            ticketTags,
            ticket.comment,
            null)
    }

    /**
     * Maps the same way as mapTicketResult but keeps the phone, which the type 0 dial action
     * needs.
     */
    private fun mapClientTicket(ticket: ClientTicket): TicketInfoUiModel{
        val tags = ticket.tags?.split(",")
        val ticketTags = TicketTags(tags?.contains("Passenger") == true,
                tags?.contains("Cargo") == true,
                tags?.contains("Package") == true)
        val date = LocalDateTime.parse(ticket.desiredDateTime)
        val strDate = date.toString("dd MMMM, HH:mm")
        val origin = ticket.origin
        val destination = ticket.destination
        val cost = ticket.cost
        val currency = config.currency
        val formatString = AmountFormat.create(cost, "<this>").format(cost.setScale(2, RoundingMode.HALF_UP))
        val builder = StringBuilder(formatString)
        // pad a single fractional digit to two
        if (formatString.length > 1 && (formatString.toCharArray()[formatString.toCharArray().size - 2] == ',' || formatString.toCharArray()[formatString.toCharArray().size - 2] == '.')){
            builder.append("0")
        }
        currency?.let { builder.append(" ").append(currency) }
        return TicketInfoUiModel(strDate,
            origin,
            destination,
            builder.toString(),
            ticketTags,
            ticket.comment,
            ticket.phone)
    }

    override fun goBack() {
        Navigation.pop(getTicketInfoRouter())
    }

    /**
     * Passes the form's value on as the id argument of onTicketClosed, tagged with this screen's
     * type, then calls shouldKeep as closeTicket does.
     */
    override fun onValueChanged(value: Long) {
        listener?.onTicketClosed(value, type)
        getTicketInfoRouter().shouldKeep()
    }

    /**
     * Throws unless this screen's router is a PrinonoTicketInfoRouter.
     */
    private fun getTicketInfoRouter() = router as PrinonoTicketInfoRouter

    /**
     * Receives an id and this screen's type after closeTicket succeeds, on the main thread, or
     * when the create-ticket form reports a value.
     */
    interface ResultListener{
        fun onTicketClosed(id: Long, type: Byte)
    }

}
