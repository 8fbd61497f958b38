/*
 * Looks up a navigator row's three views once per inflated row, so NavigatorsAdapter's binding
 * only sets their values.
 */
package adapter

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** A navigator row: the check mark, the name and the install action. */
class NavigatorsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Typed as CompoundButton; the adapter both checks it and enables or disables it.
     */
    val checked: CompoundButton = view.findViewById(R.id.rb_navigator_item)
    val name: TextView = view.findViewById(R.id.tv_navigator_item_name)
    val install: TextView = view.findViewById(R.id.tv_navigator_item_install)
}
