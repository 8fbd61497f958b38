/*
 * Shows a fixed list of server errors in reverse order and passes a tapped error, with its row
 * position, to the listener. selectedPosition is a public var that is set from outside.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.DebugItemBinding
import debug.DebugListener
import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError

/** Rows of the stored server errors, newest first; the copied row is highlighted. */
class DebugListAdapter(
    private val errors: List<ServerError>,
    private val listener: DebugListener
) : RecyclerView.Adapter<DebugListAdapter.Holder>() {

    /**
     * A display position, not an index into errors; NO_POSITION highlights no row.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    class Holder(val binding: DebugItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(DebugItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        /**
         * Reverses the order: with three errors, row 0 shows errors[2] and row 2 shows errors[0].
         */
        val error = errors[errors.size - 1 - position]
        with(holder.binding) {
            timeText.text = error.time
            timeText.visibility = if (error.time.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Joins the title and the code with a space, leaving out a null title and a zero code:
            // "Timeout" with 504 gives "Timeout 504", and with 0 gives just "Timeout".
            codeText.text = listOfNotNull(error.title, error.code.takeIf { it != 0 }?.toString()).joinToString(" ")
            messageText.text = error.message
            root.setBackgroundColor(if (position == selectedPosition) Color.LTGRAY else Color.WHITE)
            // Reads the position at tap time, not the bound one, because rows may have moved since
            // binding.
            root.setOnClickListener { listener.onItemClick(error, holder.bindingAdapterPosition) }
        }
    }

    override fun getItemCount() = errors.size
}
