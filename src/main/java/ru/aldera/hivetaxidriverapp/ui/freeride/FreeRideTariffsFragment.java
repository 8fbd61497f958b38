/*
 * Lists the free-ride tariffs and lets the driver pick one, as the first step before the options
 * screen. The tariffs, the current choice and the confirmation are kept in a FreeRideViewModel
 * shared with the parent fragment. A tapped row reports its position back through selectTariff,
 * and the next button asks the view model to confirm. Back leaves through the router.
 */
package ru.aldera.hivetaxidriverapp.ui.freeride;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FreeRideTariffsFragment extends BaseFragment {

    @BindView(R.id.rv_free_ride_tariffs)
    RecyclerView rvTariffs;
    @BindView(R.id.toolbar_free_ride_tariffs)
    Toolbar toolbar;

    private FreeRideViewModel viewModel;

    public static BaseFragment newInstance() {
        BaseFragment fragment = new FreeRideTariffsFragment();
        fragment.setLayoutRes(R.layout.fragment_free_ride_tariffs);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // Back pops through the router directly, whereas the options screen goes back through the
        // view model.
        getRouter().back();
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireParentFragment()).get(FreeRideViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.attachTo(this);
        toolbar.setTitleRes(R.string.fragment_free_ride_tariffs_title);
        toolbar.setLeftClickListener(this::onBackPressed);

        rvTariffs.setLayoutManager(new LinearLayoutManager(requireContext()));
        final RecyclerView.ItemAnimator animator = rvTariffs.getItemAnimator();
        // The item animator may be null. When it exists, the change animation is shortened to 100
        // ms so that a changed row redraws quickly.
        if (animator != null) animator.setChangeDuration(100);
        rvTariffs.setHasFixedSize(true);

        // The adapter receives the tariffs, a callback that reports the tapped position, and the
        // currently selected tariff.
        rvTariffs.setAdapter(new FreeRideTariffsAdapter(
                viewModel.getTariffs(),
                this::selectTariff,
                viewModel.getSelectedTariff()));
    }

    @OnClick(R.id.ib_free_ride_tariff_next)
    void onTariffSelectedClick() {
        viewModel.confirmTariff();
    }

    /**
     * The position is the adapter row index and is passed to the view model unchanged.
     */
    private void selectTariff(int position) {
        viewModel.selectTariff(position);
    }
}
