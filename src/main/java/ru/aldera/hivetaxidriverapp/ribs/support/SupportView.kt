/*
 * The support screen view. onCreate sets the toolbar title, sends back-button clicks through a
 * ViewClickDispatcher, and renders each emission of the view model's item stream in a vertical
 * list, passing item taps to onItemClick.
 */
package ru.aldera.hivetaxidriverapp.ribs.support

import orderdetails.ViewClickDispatcher
import android.annotation.SuppressLint
import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import databinding.SupportBinding

import help.SupportAdapter
import lifecycle.FlowObserver
import help.SupportViewModel

import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

@SuppressLint("ViewConstructor")
class SupportView(
    binding: SupportBinding,
    viewModel: SupportViewModel,
    context: Context) : BaseFrameLayout<SupportBinding, SupportViewModel>(binding, viewModel, context) {

    override fun onCreate() {
        super.onCreate()
        val toolbar = binding.toolbar
        toolbar.setTitle(context.getString(R.string.home_drawer_item_help))
        toolbar.setOnBackClickListener(ViewClickDispatcher(this, 9))

        FlowObserver.observe(this, viewModel.observeItems()) {
            // Every emission installs a new layout manager and adapter, which replaces the
            // previous list contents instead of updating them.
            binding.list.run {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = SupportAdapter(it) {
                    viewModel.onItemClick(it)
                }
                setHasFixedSize(true)
            }
        }
    }

    companion object {
        /**
         * JvmStatic exposes this as a static method on SupportView for Java callers. It forwards
         * to the view model's onBack.
         */
        @JvmStatic
        fun onBackClick(view: SupportView) = view.viewModel.onBack()
    }
}
