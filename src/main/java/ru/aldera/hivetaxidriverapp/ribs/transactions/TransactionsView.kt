/*
 * Shows a paged, filterable list of money transactions backed by a TransactionsContract view
 * model. The adapter reads the view model's item list directly, and the view only notifies it: a
 * refresh stream redraws everything, while a replacement stream redraws one position. Scrolling
 * near the end asks the view model for more reports. Three filter tabs update their own icons and
 * indicators, then pass the chosen filter to the view model. The first fully visible row is saved
 * to a bundle and scrolled back to on restore.
 */
package ru.aldera.hivetaxidriverapp.ribs.transactions

import orderdetails.ViewClickDispatcher
import adapters.TransactionsAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.TransactionsViewBinding
import filters.TransactionFilter
import pagination.EndlessScrollListener
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import transactions.TransactionsContract
import app.ui.BaseViewGroup
import utils.UiHelper

@SuppressLint("ViewConstructor")
@StabilityInferred(parameters = 0)
class TransactionsView(
    binding: TransactionsViewBinding,
    viewModel: TransactionsContract,
    context: Context
) : BaseFrameLayout<TransactionsViewBinding, TransactionsContract>(binding, viewModel, context),
    View.OnClickListener {

    /**
     * The adapter shares the view model's item list instead of copying it, and a tapped row's id
     * goes to loadOperationDetails. Stable ids let the RecyclerView keep row identity across full
     * refreshes.
     */
    private val adapter = TransactionsAdapter(
        viewModel.getItems()
    ) { id -> viewModel.loadOperationDetails(id) }
        .apply { setHasStableIds(true) }

    override fun onCreate() {
        super.onCreate()
        binding.toolbar.apply {
            setTitle(resources.getString(R.string.money_transactions))
            setLeftIcon(R.drawable.ic_arrow_back)
            setLeftClickListener(ViewClickDispatcher(this@TransactionsView, 13))
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@TransactionsView.adapter
            setHasFixedSize(true)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                val color = UiHelper.getThemeColor(context, R.attr.color_separator)
                setDrawable(ColorDrawable(color))
            })
            // Each time the scroll listener fires, the view model loads the next page of reports.
            addOnScrollListener(EndlessScrollListener { viewModel.loadReports() })
        }
        binding.llFilterAll.setOnClickListener(this)
        binding.llFilterReplenishments.setOnClickListener(this)
        binding.llFilterWithdrawal.setOnClickListener(this)

        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.observeRefresh()) { adapter.notifyDataSetChanged() }
        // The lambda's receiver is the emitted value, which is used as the adapter position to
        // redraw. Only that row changes, not the whole list.
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.observeReplacements()) {
            adapter.notifyItemChanged(this)
        }
        // The screen starts with the ALL tab highlighted, so the icons are set before any click.
        updateFilterIcons(TransactionFilter.ALL)
    }

    override fun getSavedState(): Bundle? {

        val layoutManager = binding.recyclerView.layoutManager ?: return super.getSavedState()
        if (layoutManager !is LinearLayoutManager) return super.getSavedState()

        // This returns -1 when no row is fully visible, for example when a single tall row is only
        // partly shown. Only this position is stored; the base class state is not included in the
        // returned bundle.
        val position = layoutManager.findFirstCompletelyVisibleItemPosition()
        return Bundle().apply {
            putInt(ADAPTER_POSITION, position)
        }
    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
        if (bundle == null) return;
        // With the example above, -1 fails the check below, so nothing is scrolled. A saved
        // position of 5 scrolls row 5 into view.
        val savedPosition = bundle.getInt(ADAPTER_POSITION, -1)
        if (savedPosition > -1) {
            val layoutManager = binding.recyclerView.layoutManager ?: return
            if (layoutManager !is LinearLayoutManager) return
            layoutManager.scrollToPosition(savedPosition)
        }
    }

    override fun onClick(v: View?) {
        // A null view ends the handler early. Ids that are not one of the three filter tabs fall
        // through with no effect.
        when (v?.id ?: return) {
            R.id.ll_money_filter_all -> {
                val filter = TransactionFilter.ALL
                updateFilterIcons(filter)
                viewModel.setFilter(filter)
            }
            R.id.ll_money_filter_replenishments -> {
                val filter = TransactionFilter.REPLENISHMENTS
                updateFilterIcons(filter)
                viewModel.setFilter(filter)
            }
            R.id.ll_money_filter_withdrawal -> {
                val filter = TransactionFilter.WITHDRAWALS
                updateFilterIcons(filter)
                viewModel.setFilter(filter)
            }
        }
    }

    /**
     * Exactly one of the three flags is true for any enum value handled here. The matching icon is
     * tinted with the primary text colour and shows its indicator, while the other two are tinted
     * with the disabled colour and their indicators are gone.
     */
    private fun updateFilterIcons(filter: TransactionFilter) {
        val textPrimary = UiHelper.getThemeColor(context, R.attr.color_text_primary)
        val textDisabled = UiHelper.getThemeColor(context, R.attr.color_text_disabled)
        val fa = filter == TransactionFilter.ALL
        val fr = filter == TransactionFilter.REPLENISHMENTS
        val fw = filter == TransactionFilter.WITHDRAWALS
        ImageViewCompat.setImageTintList(
            binding.imageAll,
            ColorStateList.valueOf(if (fa) textPrimary else textDisabled)
        )
        ImageViewCompat.setImageTintList(
            binding.imageReplenishments,
            ColorStateList.valueOf(if (fr) textPrimary else textDisabled)
        )
        ImageViewCompat.setImageTintList(
            binding.imageWithdrawals,
            ColorStateList.valueOf(if (fw) textPrimary else textDisabled)
        )
        binding.indicatorAll.visibility = if (fa) View.VISIBLE else View.GONE
        binding.indicatorReplenishments.visibility = if (fr) View.VISIBLE else View.GONE
        binding.indicatorWithdrawals.visibility = if (fw) View.VISIBLE else View.GONE
    }

    companion object {
        private const val ADAPTER_POSITION = "adapterPosition"

        /**
         * Static entry point for Java callers that only hold the view; it delegates back
         * navigation to the view model.
         */
        @JvmStatic
        fun onNavigationClick(view: TransactionsView) = view.viewModel.navigateBack()
    }
}
