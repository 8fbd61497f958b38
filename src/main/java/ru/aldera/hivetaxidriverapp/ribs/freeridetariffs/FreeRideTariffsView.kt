/*
 * Shows the free-ride tariffs list with a toolbar and a confirm button. Row taps and the toolbar's
 * back button go through TariffsSelectionBridge to the companion functions, which call
 * selectTariff and onBack on the view model. The confirm button calls onTariffSelectSuccess
 * directly. onCreate must run ButterKnife.bind before it touches the lateinit views.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import databinding.FreeRideTariffsBinding
import freeridetariffs.FreeRideTariffsViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

@SuppressLint("ViewConstructor")
@StabilityInferred(parameters = 0)
class FreeRideTariffsView(binding: FreeRideTariffsBinding,
                          viewModel: FreeRideTariffsViewModel,
                          context: Context) : BaseFrameLayout<FreeRideTariffsBinding, FreeRideTariffsViewModel>(binding, viewModel, context) {
    @BindView(R.id.rv_free_ride_tariffs)
    lateinit var rvTariffs: RecyclerView

    @BindView(R.id.toolbar_free_ride_tariffs)
    lateinit var toolbar: Toolbar
    override fun onCreate() {
        super.onCreate()
        ButterKnife.bind(this)
        toolbar.setTitleRes(R.string.fragment_free_ride_tariffs_title)
        // This is a separate TariffsSelectionBridge from the one the adapter gets; both wrap this
        // view.
        toolbar.setOnBackClickListener(TariffsSelectionBridge(this))
        rvTariffs.setLayoutManager(LinearLayoutManager(rvTariffs.getContext()))
        // The initial selection comes from viewModel.selectedPosition as it is read at this
        // moment.
        rvTariffs.setAdapter(TariffsAdapter(viewModel.tariffs, TariffsSelectionBridge(this), viewModel.selectedPosition))
        rvTariffs.setHasFixedSize(true)
        // getItemAnimator can return null when no animator is set, so the 100 ms change duration
        // is applied only when one exists.
        if (rvTariffs.getItemAnimator() != null) {
            rvTariffs.getItemAnimator()!!.setChangeDuration(100)
        }
    }

    /**
     * Bound to ib_free_ride_tariff_next once ButterKnife.bind has run in onCreate.
     */
    @OnClick(R.id.ib_free_ride_tariff_next)
    fun onTariffSelectSuccessClick() {
        viewModel.onTariffSelectSuccess()
    }

    companion object {
        /** A tapped row (TariffsAdapter through TariffsSelectionBridge). */
        @JvmStatic
        fun onTariffSelected(view: FreeRideTariffsView, position: Int) = view.viewModel.selectTariff(position)

        /** The toolbar's back button (TariffsSelectionBridge). */
        @JvmStatic
        fun onBackClick(view: FreeRideTariffsView) = view.viewModel.onBack()
    }
}
