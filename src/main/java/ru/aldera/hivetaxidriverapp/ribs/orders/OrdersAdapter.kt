/*
 * Shows the order list's rows from the latest OrdersState. submit copies the orders, the marked
 * id, the clock value and the currency into fields and rebinds every row. Each Holder reads those
 * fields while binding, so a row's timer moves only when a state with a later now is submitted. A
 * row tap hands the order's id to the callback given by the view.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import databinding.OrdersItemBinding
import driverdata.OrderInfo
import orders.OrdersState
import org.joda.time.DateTime
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import util.formatDuration

/**
 * Rows of the order list: the status with its timer (own orders), the route, the distance to the
 * pickup, the cost, the payment and the tariff. The marked order gets a tinted background.
 */
class OrdersAdapter(private val onOrderClick: (Long) -> Unit) : RecyclerView.Adapter<OrdersAdapter.Holder>() {

    private var orders: List<OrderInfo> = emptyList()
    private var highlighted: Long? = null
    /**
     * Milliseconds from the state, compared with the orders' start times.
     */
    private var now: Long = 0L
    private var currency: String? = null

    fun submit(state: OrdersState) {
        orders = state.orders
        highlighted = state.highlightedOrderId
        now = state.now
        currency = state.currency
        // The whole list is redrawn on each submit, with no item-level diff.
        notifyDataSetChanged()
    }

    override fun getItemCount() = orders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(OrdersItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(orders[position])

    inner class Holder(private val binding: OrdersItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(order: OrderInfo) {
            val context = binding.root.context
            val resources = context.resources
            binding.root.setBackgroundColor(
                ContextCompat.getColor(context, if (order.id == highlighted) R.color.orders_highlight else R.color.screens_background_card)
            )
            binding.root.setOnClickListener { onOrderClick(order.id) }

            // Own orders show their status and how long it has lasted; a preorder shows its time.
            val statusText = when (order.status) {
                // Only statuses 2, 3, 4 and 7 get a label; any other status shows none.
                2 -> resources.getString(R.string.order_work_header_go)
                3 -> resources.getString(R.string.order_work_header_wait)
                4 -> resources.getString(R.string.order_work_header_work)
                7 -> resources.getString(R.string.orders_status_confirm)
                else -> null
            }
            val started = order.startTime.millis
            val timeText = when {
                // Gives whole seconds since the start, never negative: a start of 10:00:00 and now
                // of 10:01:05 give 65 before formatting. A zero start time shows no timer.
                order.status in 2..4 && started > 0 -> ((now - started) / 1000).coerceAtLeast(0).formatDuration()
                // Status 1 shows its start only while it is still in the future.
                order.status == 1 && started > now -> DateTime(started).toString("dd.MM HH:mm")
                else -> null
            }
            // Two spaces separate the label and the time. When both are null, the row is hidden.
            val status = listOfNotNull(statusText, timeText).joinToString("  ")
            binding.orderRowStatus.isVisible = status.isNotEmpty()
            binding.orderRowStatus.text = status

            val titles = order.routeParts.map { it.title?.trim().orEmpty() }
            // An empty first title falls back to the order's own address. A blank result falls
            // back to the not-available text.
            val start = titles.firstOrNull()?.takeIf { it.isNotEmpty() } ?: order.address
            binding.orderRowStartAddr.text = start?.takeIf { it.isNotBlank() }
                ?: resources.getString(R.string.navi_null_adress_value)
            // The finish is the last point; "... " in front tells that there are stops between.
            val finish = titles.drop(1).lastOrNull()?.takeIf { it.isNotEmpty() }
            // Titles A, B, C give "... C", and A, B give "B". A single point gives the
            // not-available text, since the first point is never used as the finish.
            binding.orderRowFinishAddr.text = when {
                finish == null -> resources.getString(R.string.navi_null_adress_value)
                titles.size > 2 -> "... $finish"
                else -> finish
            }

            val distance = order.distance()
            // The distance to the pickup shows only for status 1 orders.
            binding.orderInfoDtSupplyDistance.isVisible = distance != null && order.status == 1
            binding.orderInfoDtSupplyDistance.text = distance?.let { resources.getString(R.string.orders_distance_km, it) }

            val price = order.price()
            binding.orderRowClientCost.isVisible = price != null
            // With a null currency, only the price is shown.
            binding.orderRowClientCost.text = listOfNotNull(price, currency).joinToString(" ")

            binding.orderRowPayment.text = when (order.paymentType) {
                // A null payment type clears the text, and any code other than cash reads as
                // cashless.
                null -> null
                "cash" -> resources.getString(R.string.orders_payment_cash)
                else -> resources.getString(R.string.orders_payment_cashless)
            }
            val tariff = order.tariff?.name
            binding.ordersListFareShortName.isVisible = !tariff.isNullOrBlank()
            binding.ordersListFareShortName.text = tariff
        }
    }
}
