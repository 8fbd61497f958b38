/*
 * Shows a replaceable list of StandItem rows and reports taps by stand id through an optional
 * listener.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import standsmodule.StandItem

/**
 * The stands list: each row shows the stand's name, the driver's place ("2 | 5") or the queue
 * size, and a mark on the stand the driver stands at. A tap hands the row's id to the listener.
 */
class StandsAdapter : RecyclerView.Adapter<StandsAdapter.StandHolder>() {

    interface Listener {
        fun onStandSelected(id: Long)
    }

    private var items: List<StandItem> = emptyList()
    /**
     * Null until setListener is called; taps before then do nothing.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun submitItems(items: List<StandItem>) {
        this.items = items
        // The list is kept as passed, not copied, and every row is redrawn.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StandHolder =
        StandHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_stand, parent, false))

    override fun onBindViewHolder(holder: StandHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.queue.text = item.place
        // The total is hidden on the NO_STAND row.
        holder.total.visibility = if (item.id == StandItem.NO_STAND) View.GONE else View.VISIBLE
        // Place "2" with queue 5 reads "2 | 5"; an empty place shows just "5".
        holder.total.text = if (item.place.isEmpty()) item.queueSize.toString() else " | ${item.queueSize}"
        // INVISIBLE rather than GONE, so the mark keeps its space and the rows stay aligned.
        holder.selected.visibility = if (item.selected) View.VISIBLE else View.INVISIBLE
        // The listener is looked up at tap time, so one set later still applies.
        holder.itemView.setOnClickListener { listener?.onStandSelected(item.id) }
    }

    class StandHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.ss_item_name)
        val queue: TextView = view.findViewById(R.id.ss_item_queue)
        val total: TextView = view.findViewById(R.id.ss_item_total)
        val selected: View = view.findViewById(R.id.ss_item_selected)
    }

    /** Space between the rows. */
    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Adds 4 dp below each row, truncated to whole pixels: density 2.75 gives 11 px, and
            // 1.33 gives 5 px.
            outRect.bottom = (view.resources.displayMetrics.density * 4).toInt()
        }
    }
}
