/*
 * Shows a list of stands with a toolbar, and forwards user actions to StandsViewModel. onCreate
 * binds the fields, sets up the toolbar and RecyclerView, and subscribes to standsFlow so that
 * each emitted list is pushed into the adapter. The adapter reports taps through the Listener
 * interface, which the view implements by calling selectStand.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands

import orderdetails.ViewClickDispatcher
import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.StandsBinding
import butterknife.BindView
import butterknife.ButterKnife
import lifecycle.FlowObserver
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import standsmodule.StandsViewModel

@SuppressLint("ViewConstructor")
@StabilityInferred(parameters = 0)
class StandsView(
    viewBinding: StandsBinding,
    viewModel: StandsViewModel,
    context: Context
) : BaseFrameLayout<StandsBinding, StandsViewModel>(viewBinding, viewModel, context), StandsAdapter.Listener {

    @BindView(R.id.rv_fragment_select_stand)
    lateinit var standsRecycler: RecyclerView

    @BindView(R.id.toolbar_fragment_select_stand)
    lateinit var toolbar: Toolbar

    companion object {
        /**
         * Static helper that calls goBack on the given view's view model.
         */
        fun navigateBack(view: StandsView) {
            view.viewModel.goBack()
        }
    }

    override fun onCreate() {
        super.onCreate()

        // This must run before toolbar or standsRecycler is read, or the lateinit access throws
        // UninitializedPropertyAccessException.
        ButterKnife.bind(this)

        with(toolbar) {
            setTitle(resources.getString(R.string.choice_of_parking))
            setOnBackClickListener(ViewClickDispatcher(this@StandsView, 8))
        }

        with(standsRecycler) {
            val standsAdapter = StandsAdapter()
            standsAdapter.setListener(this@StandsView)
            addItemDecoration(StandsAdapter.ItemSpacingDecoration())
            // The list's own size does not depend on its items, so item changes skip a full
            // relayout.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this.context)
            adapter = standsAdapter

            // Observation is scoped to this view through FlowObserver. Each emission replaces the
            // adapter's items, so the latest list always wins.
            FlowObserver.observe(this@StandsView, viewModel.standsFlow()) { stands ->
                standsAdapter.submitItems(stands)
            }
        }
    }

    /**
     * Called by StandsAdapter when a row is picked, and passes the stand id straight to the view
     * model.
     */
    override fun onStandSelected(id: Long) {
        viewModel.selectStand(id)
    }
}
