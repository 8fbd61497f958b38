/*
 * Shows a list of stands in a RecyclerView and lets the user pick one. StandViewModel supplies the
 * list through getStands(), which feeds the adapter. A tap arrives through the adapter listener at
 * onStandSelected, which shows the activity's progress indicator and asks the view model to select
 * that stand. The indicator is hidden once getSelectResult() emits. The host activity is expected
 * to be ActivityWork.
 */
package ru.aldera.hivetaxidriverapp.ui.stand;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.List;

import ru.aldera.hivetaxidriverapp.ui.ActivityWork;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class SelectStandFragment extends BaseFragment implements StandAdapter.StandSelectListener {

    @BindView(R.id.rv_fragment_select_stand) RecyclerView standsRecycler;
    @BindView(R.id.toolbar_fragment_select_stand) Toolbar toolbar;

    private StandViewModel viewModel;
    private final StandAdapter adapter = new StandAdapter();

    /**
     * Sets the layout resource on the new instance, so creating the fragment here rather than
     * through the constructor ensures the layout is set.
     */
    public static BaseFragment newInstance() {
        BaseFragment result = new SelectStandFragment();
        result.setLayoutRes(R.layout.fragment_select_stand);
        return result;
    }

    /**
     * Removes this fragment through the host activity and returns true so the back press counts as
     * handled; the toolbar back button reuses it.
     */
    @Override
    public boolean onBackPressed() {
        ((ActivityWork) requireActivity()).removeFragment(SelectStandFragment.this);
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        toolbar.attachTo(this);
        toolbar.setTitle(getString(R.string.choice_of_parking));
        toolbar.setOnBackClickListener(this::onBackPressed);

        adapter.setListener(this);

        standsRecycler.addItemDecoration(new StandItemDecoration());
        standsRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        standsRecycler.setAdapter(adapter);

        // The view model is scoped to this fragment, and both observers use the view lifecycle, so
        // they stop when the view is destroyed.
        viewModel = new ViewModelProvider(this).get(StandViewModel.class);
        // The selection request has finished: drop the progress indicator
        viewModel.getSelectResult().observe(getViewLifecycleOwner(), response ->
                ((ActivityWork) requireActivity()).hideProgress());
        viewModel.getStands().observe(getViewLifecycleOwner(), this::showStands);
    }

    @Override
    public void onStandSelected(long standId) {
        ((ActivityWork) requireActivity()).showProgress();
        viewModel.selectStand(standId);
    }

    private void showStands(List<Stand> value) {
        adapter.setItems(value);
    }
}
