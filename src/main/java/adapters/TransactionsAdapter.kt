/*
 * Binds one OperationItem per row. The amount, date, payment type, submission and comment texts
 * are always set, while the details block is shown only for items flagged as expanded. The adapter
 * keeps a reference to the given list, so changes to that list appear only after the adapter is
 * notified of them.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import model.OperationItem
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * Rows of the transactions list, read from the view model's live list; a tap passes the
 * operation's id on (the view model fetches and expands its details).
 */
class TransactionsAdapter(
    private val items: List<OperationItem>,
    private val onClick: (Long) -> Unit
) : RecyclerView.Adapter<TransactionsAdapter.Holder>() {

    override fun getItemCount(): Int = items.size

    /**
     * Item ids are the operation ids, so an operation keeps the same id wherever it sits in the
     * list.
     */
    override fun getItemId(position: Int): Long = items[position].id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_transaction, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.amount.text = item.amount
        holder.date.text = item.date
        // Set on every bind in both directions, so a recycled holder never keeps another row's
        // expanded state.
        holder.details.visibility = if (item.isExpanded) View.VISIBLE else View.GONE
        holder.type.text = item.paymentType
        holder.submission.text = item.submission
        holder.comment.text = item.comment
        holder.itemView.setOnClickListener { onClick(item.id) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val amount: TextView = view.findViewById(R.id.tv_transaction_amount)
        val date: TextView = view.findViewById(R.id.tv_transaction_date)
        val details: View = view.findViewById(R.id.ll_transaction_details)
        val type: TextView = view.findViewById(R.id.tv_transaction_type)
        val submission: TextView = view.findViewById(R.id.tv_transaction_submission)
        val comment: TextView = view.findViewById(R.id.tv_transaction_comment)
    }
}
