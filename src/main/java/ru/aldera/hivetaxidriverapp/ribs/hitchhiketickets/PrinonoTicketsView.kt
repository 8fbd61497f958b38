/*
 * Renders TicketsState by rebuilding the list on each emission. The Filter item fills the fixed
 * filter fields above the list, and each ClientTicketItem becomes an inflated row. In clicks the
 * filter fields are told apart by index; reaching the bottom of the scroll view calls close(), and
 * a row tap calls setTimestamp with the row's id. tagsText, shared with the create-ticket sheet,
 * names the set tags in passenger, cargo, package order, joined by commas, and gives an empty
 * string when no tag is set.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.view.isVisible
import databinding.HitchhikeTicketsBinding
import lifecycle.FlowObserver
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import tickets.ClickType
import tickets.TicketItem
import tickets.TicketTags
import tickets.TicketsState
import app.ribs.hitchhiketickets.PrinonoTicketsView as TicketsViewModel

/**
 * The tickets list: the filter (from, to, date, time, tags; each opens its picker, ✕ clears it),
 * then the client tickets found; a ticket opens its info, scrolling to the end loads the next
 * page. The toolbar goes back, to the driver's own tickets and to a new ticket.
 */
@SuppressLint("ViewConstructor")
class PrinonoTicketsView(
    binding: HitchhikeTicketsBinding,
    viewModel: TicketsViewModel,
    context: Context
) : BaseFrameLayout<HitchhikeTicketsBinding, TicketsViewModel>(binding, viewModel, context) {

    override fun onCreate() {
        super.onCreate()
        with(binding) {
            // The back, history and create buttons call showLoading, hideLoading and showTags, in
            // that order.
            tvTicketsBack.setOnClickListener { viewModel.showLoading() }
            tvTicketsHistory.setOnClickListener { viewModel.hideLoading() }
            tvTicketsCreate.setOnClickListener { viewModel.showTags() }
            // The list order sets each field's index: from 0, to 1, date 2, time 3, tags 4; so a
            // tap on the date ✕ sends handleClick(2, CLEAR).
            listOf(tvTicketsFrom to tvTicketsFromClear, tvTicketsTo to tvTicketsToClear, tvTicketsDate to tvTicketsDateClear,
                tvTicketsTime to tvTicketsTimeClear, tvTicketsTags to tvTicketsTagsClear)
                .forEachIndexed { index, (field, clear) ->
                    field.setOnClickListener { viewModel.handleClick(index.toByte(), ClickType.CLICK) }
                    clear.setOnClickListener { viewModel.handleClick(index.toByte(), ClickType.CLEAR) }
                }
            // canScrollVertically(1) is false at the bottom, so every scroll event there calls
            // close() again.
            svTickets.setOnScrollChangeListener { v, _, _, _, _ -> if (!v.canScrollVertically(1)) viewModel.close() }
        }
        FlowObserver.observe(this, viewModel.state) { show(it) }
    }

    private fun show(state: TicketsState) {
        val list = binding.llTicketsList
        // Only ticket rows live in this container; the filter fields are separate and are updated
        // in place.
        list.removeAllViews()
        state.items.forEach { item ->
            when (item) {
                is TicketItem.Filter -> with(binding) {
                    field(tvTicketsFrom, tvTicketsFromClear, item.from)
                    field(tvTicketsTo, tvTicketsToClear, item.to)
                    field(tvTicketsDate, tvTicketsDateClear, item.date)
                    field(tvTicketsTime, tvTicketsTimeClear, item.time)
                    field(tvTicketsTags, tvTicketsTagsClear, item.tags?.let { tagsText(resources, it) })
                }
                is TicketItem.ClientTicketItem -> {
                    val row = LayoutInflater.from(context).inflate(R.layout.item_hitchhike_ticket, list, false)
                    // The route reads origin, an em dash, then destination, for example "A — B".
                    row.findViewById<TextView>(R.id.tv_ticket_route).text = "${item.origin} — ${item.destination}"
                    row.findViewById<TextView>(R.id.tv_ticket_date).text = item.dateTime
                    row.findViewById<TextView>(R.id.tv_ticket_price).text = item.price
                    row.findViewById<TextView>(R.id.tv_ticket_tags).text = tagsText(resources, item.tags)
                    row.setOnClickListener { viewModel.setTimestamp(item.id) }
                    list.addView(row)
                }
            }
        }
    }

    /**
     * Shows the text and shows the ✕ only when there is a value; null empties the field and hides
     * the ✕.
     */
    private fun field(view: TextView, clear: TextView, text: String?) {
        view.text = text
        clear.isVisible = text != null
    }
}

/** The tags set, as the list and the create-ticket form show them. */
internal fun tagsText(resources: Resources, tags: TicketTags): String = listOfNotNull(
    R.string.prinono_tag_passenger.takeIf { tags.isPassenger },
    R.string.prinono_tag_cargo.takeIf { tags.isCargo },
    R.string.prinono_tag_package.takeIf { tags.isPackage },
).joinToString(", ") { resources.getString(it) }
