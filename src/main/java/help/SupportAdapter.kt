/*
 * Binds each item's name into a row whose layout root is a TextView.
 */
package help

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Rows of the support list; a tap goes to [onClick]. */
class SupportAdapter(
    private val items: List<SupportViewModel.SupportItem>,
    private val onClick: (SupportViewModel.SupportItem) -> Unit
) : RecyclerView.Adapter<SupportAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The cast fails unless the support_item layout's root is a TextView. The row is not attached,
     * because RecyclerView adds rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.support_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = item.name
        /**
         * Set on every bind, so a recycled row reports the item it now shows.
         */
        holder.text.setOnClickListener { onClick(item) }
    }

    override fun getItemCount() = items.size
}
