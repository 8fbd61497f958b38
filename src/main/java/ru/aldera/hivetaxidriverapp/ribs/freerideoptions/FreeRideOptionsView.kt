/*
 * Shows the free-ride options list with a toolbar and a next button, wiring each to the view
 * model. onCreate binds the views and fills the list from the view model's options and current
 * selection. The back and next actions are both handed to the view model.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import databinding.FreeRideOptionsBinding
import freerideoptions.FreeRideOptionsViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

@SuppressLint("ViewConstructor")
@StabilityInferred(parameters = 0)
class FreeRideOptionsView(binding: FreeRideOptionsBinding,
                          viewModel: FreeRideOptionsViewModel,
                          context: Context) : BaseFrameLayout<FreeRideOptionsBinding, FreeRideOptionsViewModel>(binding, viewModel, context) {
    @BindView(R.id.toolbar_fragment_free_ride_options)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.rv_fragment_free_options_list)
    lateinit var rvOptions: RecyclerView
    override fun onCreate() {
        super.onCreate()
        // Must come before any use of mToolbar or rvOptions, because those lateinit fields stay
        // unset until ButterKnife binds them.
        ButterKnife.bind(this)
        mToolbar.setOnBackClickListener { viewModel.onBack() }
        mToolbar.setTitleRes(R.string.title_value_ffree_ride_options)
        rvOptions.setHasFixedSize(true)
        rvOptions.setLayoutManager(LinearLayoutManager(rvOptions.getContext()))
        // The adapter receives viewModel.options and selectedOption as they are when onCreate
        // runs.
        rvOptions.setAdapter(OptionsAdapter(viewModel.options, viewModel.selectedOption))
    }

    @OnClick(R.id.ib_free_ride_options_next)
    fun onNextClick() {
        viewModel.onNext()
    }
}
