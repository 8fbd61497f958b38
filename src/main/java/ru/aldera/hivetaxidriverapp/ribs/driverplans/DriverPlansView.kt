/*
 * Hosts the driver plans list and connects it to DriverPlansViewModel. onCreate sets up the
 * toolbar, the RecyclerView with its adapter and spacing, and three flow subscriptions. Plan lists
 * from the view model go to the adapter, and row taps go back through selectTariff. Both the
 * toolbar back button and back events end in onBackClick. The adapter field is assigned only in
 * onCreate, so onCreate must run before any plan emission reaches it.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.ButterKnife
import databinding.DriverPlansBinding
import lifecycle.FlowObserver
import model.TariffUiModel
import plans.DriverPlansViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

@SuppressLint("ViewConstructor")
class DriverPlansView(
    binding: DriverPlansBinding,
    viewModel: DriverPlansViewModel,
    context: Context
) : BaseFrameLayout<DriverPlansBinding, DriverPlansViewModel>(binding, viewModel, context),
    DriverPlansAdapter.TariffClickListener {

    private lateinit var driverPlansListAdapter: DriverPlansAdapter

    override fun onTariffClick(tariff: TariffUiModel) {
        viewModel.selectTariff(tariff)
    }

    override fun onCreate() {
        super.onCreate()
        ButterKnife.bind(this)

        binding.toolbar.setOnBackClickListener {
            viewModel.onBackClick()
        }

        driverPlansListAdapter = DriverPlansAdapter(this)
        binding.recyclerView.run {
            // With a fixed size, changes to the items do not make the list resize itself.
            setHasFixedSize(true)
            addItemDecoration(DriverPlansAdapter.TariffItemDecoration())
            layoutManager = LinearLayoutManager(context)
            adapter = driverPlansListAdapter
        }

        FlowObserver.observe(this, viewModel.backEvents()) {
            viewModel.onBackClick()
        }

        // Each emission replaces the whole list shown by the adapter.
        FlowObserver.observe(this, viewModel.driverPlans()) { plans ->
            driverPlansListAdapter.setDriverPlans(plans)
        }

        // true selects title_drivers_tariff, and false selects title_drivers_tariff_choose.
        FlowObserver.observe(this, viewModel.tariffChosen()) { isDriverNotSelected ->
            binding.toolbar.setTitle(
                resources.getString(
                    if (isDriverNotSelected) R.string.title_drivers_tariff
                    else R.string.title_drivers_tariff_choose
                )
            )
        }
    }
}
