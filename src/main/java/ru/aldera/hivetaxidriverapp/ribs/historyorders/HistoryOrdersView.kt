/*
 * Shows a paged list of past orders under a toolbar whose navigation button goes back. The adapter
 * is built over the view model's orders; scrolling to the end asks the view model for the next
 * page, and each emission of its updates stream redraws the whole list. Row taps go to the view
 * model as well.
 */
package ru.aldera.hivetaxidriverapp.ribs.historyorders

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.HistoryOrdersBinding
import app.historylist.HistoryOrdersAdapter
import app.historyorders.HistoryOrdersViewModel
import app.scroll.EndlessScrollListener
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

@SuppressLint("ViewConstructor")
class HistoryOrdersView(binding: HistoryOrdersBinding,
                        viewModel: HistoryOrdersViewModel,
                        context: Context) : BaseFrameLayout<HistoryOrdersBinding, HistoryOrdersViewModel>(binding, viewModel, context) {

    /**
     * Row clicks are forwarded to viewModel.onOrderSelected.
     */
    private val adapter = HistoryOrdersAdapter(viewModel.orders) { viewModel.onOrderSelected(it) }

    override fun onCreate() {
        super.onCreate()
        with(binding) {
            toolbar.run {
                setTitle(R.string.view_history_orders_title)
                setOnNavigationClickListener { viewModel.onBack() }
            }
            with(recyclerView) {
                addOnScrollListener(EndlessScrollListener { viewModel.loadNextPage() })
                addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
                layoutManager = LinearLayoutManager(context)
                // The qualifier is needed: inside with(recyclerView), a bare adapter means the
                // RecyclerView's own property.
                adapter = this@HistoryOrdersView.adapter
            }
        }
        viewModel.updates.observe {
            // Rebinds every row, whatever changed.
            adapter.notifyDataSetChanged()
        }
    }
}
