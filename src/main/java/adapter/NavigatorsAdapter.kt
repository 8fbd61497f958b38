/*
 * Renders the navigator choice and keeps the selection in the shared NavigatorApp objects
 * themselves. Binding reads isSelected and isInstalled from each app. A tap on an installed row
 * rewrites isSelected across the whole list before reporting the choice.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import navigators.NavigatorApp
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * The navigator apps, one row each (item id = the app's id). A tap on an installed app's row
 * reports its id to [onSelect]; an app not installed offers [onAction] (its store page) instead.
 */
class NavigatorsAdapter(
    private val apps: List<NavigatorApp>,
    private val onSelect: (Long) -> Unit,
    private val onAction: (NavigatorApp) -> Unit
) : RecyclerView.Adapter<NavigatorsViewHolder>() {

    override fun getItemCount(): Int = apps.size

    override fun getItemId(position: Int): Long = apps[position].id.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigatorsViewHolder =
        NavigatorsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.navigator_item, parent, false))

    override fun onBindViewHolder(holder: NavigatorsViewHolder, position: Int) {
        val app = apps[position]
        holder.name.text = app.name
        holder.checked.isChecked = app.isSelected
        // An app that is not installed shows a disabled check mark and a visible install label
        // instead.
        holder.checked.isEnabled = app.isInstalled
        holder.install.visibility = if (app.isInstalled) View.GONE else View.VISIBLE
        holder.install.setOnClickListener { onAction(app) }
        holder.itemView.setOnClickListener {
            if (app.isInstalled) {
                // Exactly one app ends up selected: the tapped one is set true and every other app
                // false. For example, tapping id 3 among ids 1, 2 and 3 leaves only 3 checked.
                apps.forEach { it.isSelected = it.id == app.id }
                onSelect(app.id.toLong())
            } else {
                onAction(app)
            }
        }
    }
}
