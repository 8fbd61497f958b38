/*
 * Shows the presenter's options in a RecyclerView and sends toggles back to it. A tap calls
 * toggleOption and shows the progress indicator. The selected-ids flow then refreshes the matching
 * row and hides the indicator 300 ms later. The updates flow redraws the whole list.
 */
package ru.aldera.hivetaxidriverapp.ribs.options

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.OptionsBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lifecycle.FlowObserver
import optionslist.OptionsAdapter
import app.options.OptionsPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import utils.ThemeColorResolver

@SuppressLint("ViewConstructor")
class OptionsView(
    binding: OptionsBinding,
    viewModel: OptionsPresenter,
    context: Context
) : BaseFrameLayout<OptionsBinding, OptionsPresenter>(binding, viewModel, context) {

    /**
     * Stable ids are needed so that rebindHolder can find a row by option id through
     * findViewHolderForItemId.
     */
    private val adapter = OptionsAdapter(viewModel.getOptions()) { id ->
        viewModel.toggleOption(id)
        binding.progress.isVisible = true
    }.apply { setHasStableIds(true) }

    override fun onCreate() {
        super.onCreate()

        binding.toolbar.run {
            setTitle(resources.getString(R.string.menu_options))
            setOnBackClickListener { onBackClicked() }
        }

        binding.recyclerView.run run@{
            layoutManager = LinearLayoutManager(context)
            adapter = this@OptionsView.adapter
            // With no item animator, a refreshed row changes in place without animation.
            itemAnimator = null
            setHasFixedSize(true)
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL).let {
                it.setDrawable(
                    ColorDrawable(ThemeColorResolver.resolve(context, R.attr.color_separator))
                )
                addItemDecoration(it)
            }
        }

        FlowObserver.observe(this, viewModel.getUpdates()) {
            adapter.notifyDataSetChanged()
        }

        FlowObserver.observe(this, viewModel.getSelectedIds()) {
            // A null id skips the refresh, but the progress indicator is still hidden.
            it?.let(::rebindHolder)
            // Hide the progress indicator shortly after the change is shown
            getScope().launch {
                delay(300L)
                binding.progress.isGone = true
            }
        }
    }

    /**
     * A row that is off screen has no holder, so the as? cast yields null and nothing is
     * refreshed.
     */
    private fun rebindHolder(id: Long) {
        (binding.recyclerView.findViewHolderForItemId(id) as? OptionsAdapter.ItemViewHolder)?.refresh()
    }

    private fun onBackClicked() {
        viewModel.goBack()
    }
}
