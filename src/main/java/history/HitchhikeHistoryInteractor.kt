/*
 * Loads both ticket lists into rows when the view is created, and again after the info screen
 * reports back. A tap builds that info screen and pushes it, with this interactor as its listener.
 */
package history

import app.ui.BaseScreen
import helpers.AmountFormat
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.LocalDateTime
import preferences.AppPreferences
import prinono.ticketinfo.TicketInfoBuilderProvider
import prinono.ticketinfo.TicketInfoInteractor
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.PrinonoApi
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.models.TicketResult
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.PrinonoTicketInfoRouter

/**
 * The driver's own tickets: the open ones, then the closed ones. A ticket opens its info (an open
 * one can be closed there, a closed one repeated); the list reloads when the info reports back.
 */
class HitchhikeHistoryInteractor(
    private val createdId: Long?,
    private val api: PrinonoApi,
    private val config: AppPreferences
) : BaseScreen(), HistoryPresenter, TicketInfoInteractor.ResultListener {

    override val rows = MutableStateFlow<List<HistoryRow>>(emptyList())

    override fun onCreateView() {
        load()
    }

    private fun load() {
        scope.launch {
            try {
                val list = withContext(Dispatchers.IO) {
                    // Both requests run at once on the IO dispatcher, so the wait is only as long
                    // as the slower one.
                    val active = async { api.getActiveTickets() }
                    val closed = async { api.getClosedTickets() }
                    // Open rows come first. If either request fails, nothing new is shown and rows
                    // keep their old value.
                    active.await().map { toRow(it, false) } + closed.await().map { toRow(it, true) }
                }
                rows.value = list
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onTicketClick(row: HistoryRow) {
        // Requires the router's component to be a TicketInfoBuilderProvider; type 2 opens a closed
        // ticket and type 1 an open one.
        val component = (router.component as TicketInfoBuilderProvider).ticketInfoBuilder()
            .setType(if (row.closed) 2 else 1)
            .setTicketId(row.id)
            .setClientId(null)
            .setListener(this)
            .build()
        val infoRouter = PrinonoTicketInfoRouter(component)
        // The router is set and onCreateView is called here, before the push.
        infoRouter.screen.router = infoRouter
        infoRouter.screen.onCreateView()
        Navigation.push(infoRouter, true)
    }

    /** A ticket was closed (or a closed one repeated): the list is read again. */
    override fun onTicketClosed(id: Long, type: Byte) {
        load()
    }

    override fun onBackPressed() {
        Navigation.pop(router)
    }

    private fun toRow(ticket: TicketResult, closed: Boolean): HistoryRow {
        // The cost is rounded half-up to two places, then formatted: 99.999 becomes 100.00 and
        // shows "100". A set currency follows after a space.
        val price = AmountFormat.create(ticket.cost, "cost").format(ticket.cost.setScale(2, RoundingMode.HALF_UP)) +
            (config.currency?.let { " $it" } ?: "")
        // A desiredDateTime that does not parse throws and fails the whole load; the month name
        // follows the default locale.
        return HistoryRow(ticket.id, "${ticket.origin} — ${ticket.destination}",
            LocalDateTime.parse(ticket.desiredDateTime).toString("dd MMMM, HH:mm"), price, closed, ticket.id == createdId)
    }
}
