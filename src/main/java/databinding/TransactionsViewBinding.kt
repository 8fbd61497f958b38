/*
 * Binds the transactions screen: a toolbar, the RecyclerView and three filter groups for all,
 * replenishments and withdrawals, each made of a LinearLayout, an ImageView and an indicator View.
 * inflate builds the tree detached and bind collects the eleven children by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/transactions_view.xml. */
class TransactionsViewBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val llFilterAll: LinearLayout,
    @JvmField val llFilterReplenishments: LinearLayout,
    @JvmField val llFilterWithdrawal: LinearLayout,
    @JvmField val imageAll: ImageView,
    @JvmField val imageReplenishments: ImageView,
    @JvmField val imageWithdrawals: ImageView,
    @JvmField val indicatorAll: View,
    @JvmField val indicatorReplenishments: View,
    @JvmField val indicatorWithdrawals: View
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TransactionsViewBinding {
            // Here too the parent only contributes layout params; the returned view is this
            // layout's LinearLayout root.
            val root = inflater.inflate(R.layout.transactions_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * These lookups have no !! and no type argument; each findViewById call takes its type
         * from the constructor parameter in the same position, so the ids must stay in field
         * order, with the indicators requested as plain View.
         */
        @JvmStatic
        fun bind(root: View): TransactionsViewBinding = TransactionsViewBinding(
            root as LinearLayout,
            root.findViewById(R.id.toolbar),
            root.findViewById(R.id.recycler_view),
            root.findViewById(R.id.ll_money_filter_all),
            root.findViewById(R.id.ll_money_filter_replenishments),
            root.findViewById(R.id.ll_money_filter_withdrawal),
            root.findViewById(R.id.image_money_filter_all),
            root.findViewById(R.id.image_money_filter_replenishments),
            root.findViewById(R.id.image_money_filter_withdrawal),
            root.findViewById(R.id.indicator_money_filter_all),
            root.findViewById(R.id.indicator_money_filter_replenishments),
            root.findViewById(R.id.indicator_money_filter_withdrawal)
        )
    }
}
