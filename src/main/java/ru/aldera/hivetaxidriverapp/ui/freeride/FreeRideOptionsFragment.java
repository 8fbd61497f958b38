/*
 * Shows the free-ride options for the driver to pick from, after the tariff step. The list, the
 * current selection and the saving all belong to a FreeRideViewModel shared with the parent
 * fragment, so a choice made here outlives this screen. Back returns to the tariff step through
 * the view model, and the next button asks the view model to save the options.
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

public final class FreeRideOptionsFragment extends BaseFragment {

    @BindView(R.id.toolbar_fragment_free_ride_options)
    Toolbar mToolbar;
    @BindView(R.id.rv_fragment_free_options_list)
    RecyclerView optionsList;

    private FreeRideViewModel viewModel;

    public static BaseFragment newInstance() {
        BaseFragment fragment = new FreeRideOptionsFragment();
        fragment.setLayoutRes(R.layout.fragment_free_ride_options);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // Unlike the tariff screen, back is routed through the view model by screen name rather
        // than through the router.
        viewModel.navigate("FreeRideTariffsFragment");
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the parent, so it is the same instance the tariff screen
        // uses.
        viewModel = new ViewModelProvider(requireParentFragment()).get(FreeRideViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mToolbar.attachTo(this);
        mToolbar.setLeftClickListener(this::onBackPressed);
        mToolbar.setTitleRes(R.string.title_value_ffree_ride_options);

        optionsList.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter gets the options and the current selection from the view model; no selection
        // callback is passed to it here.
        optionsList.setAdapter(new FreeRideOptionsAdapter(
                viewModel.getOptions(),
                viewModel.getSelectedOption()));
    }

    @OnClick(R.id.ib_free_ride_options_next)
    void onNextClick() {
        // Saving is left wholly to the view model; this fragment does not check the choice first.
        viewModel.saveOptions();
    }
}
