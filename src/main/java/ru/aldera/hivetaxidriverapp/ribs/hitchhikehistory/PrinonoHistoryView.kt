/*
 * Listens to the presenter's row stream and rebuilds the whole list on every emission, inflating
 * one item row per HistoryRow. The back button and row taps go back to the presenter.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.TextView
import databinding.HitchhikeHistoryBinding
import history.HistoryPresenter
import history.HistoryRow
import lifecycle.FlowObserver
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** The driver's own tickets: route, date, price and open/closed; the ticket just created is in bold. */
@SuppressLint("ViewConstructor")
class PrinonoHistoryView(
    binding: HitchhikeHistoryBinding,
    viewModel: HistoryPresenter,
    context: Context
) : BaseFrameLayout<HitchhikeHistoryBinding, HistoryPresenter>(binding, viewModel, context) {

    override fun onCreate() {
        super.onCreate()
        binding.tvHistoryBack.setOnClickListener { viewModel.onBackPressed() }
        FlowObserver.observe(this, viewModel.rows) { show(it) }
    }

    private fun show(rows: List<HistoryRow>) {
        val list = binding.llHistoryList
        // Old rows are dropped, so each emission must carry the full list.
        list.removeAllViews()
        rows.forEach { item ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_hitchhike_ticket, list, false)
            row.findViewById<TextView>(R.id.tv_ticket_route).apply {
                text = item.route
                // Bold keeps the current font family, and rows are inflated fresh each time, so no
                // row keeps bold from an earlier list.
                if (item.isNew) setTypeface(typeface, Typeface.BOLD)
            }
            row.findViewById<TextView>(R.id.tv_ticket_date).text = item.dateTime
            row.findViewById<TextView>(R.id.tv_ticket_price).text = item.price
            // The tags field is reused for the open or closed label.
            row.findViewById<TextView>(R.id.tv_ticket_tags)
                .setText(if (item.closed) R.string.tickets_history_closed else R.string.tickets_history_active)
            // Passes the whole row, not just an id.
            row.setOnClickListener { viewModel.onTicketClick(item) }
            list.addView(row)
        }
    }
}
