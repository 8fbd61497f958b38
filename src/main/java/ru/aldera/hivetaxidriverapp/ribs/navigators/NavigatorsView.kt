/*
 * Shows a list of navigator apps with one selectable entry and a back toolbar. The adapter gets
 * the app list once at construction, and selection clicks come back through updateSelection, which
 * flips check marks on visible rows and stores the chosen id in the view model.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigators

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import navigators.NavigatorsViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import binding.NavigatorsViewBinding
import adapter.NavigatorsAdapter
import adapter.NavigatorsViewHolder

@SuppressLint("ViewConstructor")
class NavigatorsView(binding: NavigatorsViewBinding, viewModel: NavigatorsViewModel, context: Context) : BaseFrameLayout<NavigatorsViewBinding, NavigatorsViewModel>(binding, viewModel, context) {

    @BindView(R.id.rv_view_navigator_apps)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.tb_view_navigator_apps)
    lateinit var toolbar: Toolbar

    /**
     * Stable ids are required so updateSelection can find rows by item id.
     */
    private val adapter = NavigatorsAdapter(viewModel.getApps(), ::updateSelection, viewModel::onAppAction).apply { setHasStableIds(true) }

    override fun onCreate() {
        super.onCreate()
        // Binding must happen before the lateinit views below are touched, or they throw.
        ButterKnife.bind(this)
        toolbar.setTitleRes(R.string.view_navigator_apps_toolbar)
        toolbar.setOnBackClickListener { navigateBack() }
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
    }

    private fun updateSelection(id: Long) {
        (recyclerView.findViewHolderForItemId(viewModel.getSelectedId().toLong()) as? NavigatorsViewHolder)?.let {
            it.checked.isChecked = false
        }
        (recyclerView.findViewHolderForItemId(id) as? NavigatorsViewHolder)?.let {
            it.checked.isChecked = true
        }
        // Re-tapping the current row unchecks then rechecks it, leaving it checked.
        viewModel.setSelectedId(id.toInt())
    }

    private fun navigateBack() {
        viewModel.back()
    }
}
