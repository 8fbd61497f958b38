/*
 * Shows each car option as a row with its name and a switch. A holder never stores its option:
 * both binding and tapping look up the option at the holder's current adapter position, so a row
 * follows whatever the owner has put into the list. Locked rows are disabled, and taps on them are
 * dropped.
 */
package optionslist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.CarOption
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * The car options, one switch row each. The list is read live (the owner replaces items in it);
 * a tap on an unlocked row hands the option's id to [onToggle] and leaves the switch as it is
 * until the owner calls [ItemViewHolder.refresh].
 */
class OptionsAdapter(
    private val options: List<CarOption>,
    private val onToggle: (Long) -> Unit
) : RecyclerView.Adapter<OptionsAdapter.ItemViewHolder>() {

    override fun getItemCount(): Int = options.size

    override fun getItemId(position: Int): Long = options[position].id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_option, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.refresh()

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.tv_item_option_title)
        private val switch: CompoundButton = view.findViewById(R.id.sw_item_option)

        init {
            view.setOnClickListener {
                // bindingAdapterPosition is -1 while the holder is detached or its item is gone.
                // getOrNull then returns null and the click is ignored instead of throwing.
                val option = options.getOrNull(bindingAdapterPosition) ?: return@setOnClickListener
                if (!option.locked) onToggle(option.id)
            }
        }

        /** Shows the option now at this row's position. */
        fun refresh() {
            // The same position guard as the click handler: an unbound holder is left as it is.
            val option = options.getOrNull(bindingAdapterPosition) ?: return
            name.text = option.name
            switch.isChecked = option.selected
            // The switch and the whole row are disabled together, so a locked option neither
            // toggles visually nor reaches the click listener.
            switch.isEnabled = !option.locked
            itemView.isEnabled = !option.locked
        }
    }
}
