/*
 * Shows the tariff options the driver may change for a free ride and hands the edited list back to
 * the host activity to submit the order. onCreate takes the view model from the activity's
 * ViewModelProvider, and onViewCreated then fills the adapter from that model's tariff. If the
 * tariff or its option list is null, an error toast is shown and the activity finishes. The ready
 * button writes the adapter's list into the tariff and calls submitOrder. Back goes to the address
 * screen when the global tariff list is null or holds one tariff, and to tariff selection
 * otherwise.
 */
package ru.aldera.hivetaxidriverapp.ui.order.shift_state_fre_ride;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.AppComponent;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption;
import ru.aldera.hivetaxidriverapp.utils.ThemeUtils;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FreeRideOptionsFragment extends BaseFragment {
    
    @BindView(R.id.toolbar_fragment_free_ride_options)
    Toolbar mToolbar;
    @BindView(R.id.rv_fragment_free_ride_options_list)
    RecyclerView optionsList;
    
    /**
     * Created with the fragment rather than the view, so the options it holds outlive a view
     * rebuild; onReady reads them back from here.
     */
    private final TariffOptionsAdapter optionsAdapter = new TariffOptionsAdapter();
    /**
     * Scoped to the activity in onCreate, so this is the instance the host activity's
     * ViewModelProvider returns, not a per-fragment copy.
     */
    private FreeRideViewModel viewModel;
    
    
    /**
     * Throws ClassCastException if the host is not a FreeRideActivity, and returns null once the
     * fragment is detached.
     */
    private FreeRideActivity getFreeRideActivity() {
        return (FreeRideActivity) getActivity();
    }
    
    private void populateMutableOptions() {
        
        final WS_ClientTariff tariff = viewModel.tariff;
        
        if (tariff == null) {
            Toast.makeText(requireContext(), R.string.error_tarif_settings, Toast.LENGTH_LONG).show();
            requireActivity().finish();
            return;
        }
        
        final List<WS_ClientTariffOption> options = tariff.options;
        
        if (options == null) {
            Toast.makeText(requireContext(), R.string.error_tarif_settings, Toast.LENGTH_LONG).show();
            getFreeRideActivity().finish();
            return;
        }
        
        // Copies only mutable options, each into a new object built with true as its last
        // argument, so editing them leaves the tariff's own objects alone. For options A
        // (mutable), B (fixed) and C (mutable), the adapter gets copies of A and C.
        final List<WS_ClientTariffOption> mutableList = new ArrayList<>();
        
        for (final WS_ClientTariffOption option : options)
            if (option.mutable)
                mutableList.add(new WS_ClientTariffOption(option.id, option.name, option.state, true));
        
        optionsAdapter.setOptions(mutableList);
        
    }
    
    public static BaseFragment newInstance() {
        final BaseFragment fra = new FreeRideOptionsFragment();
        fra.setLayoutId(R.layout.fragment_free_ride_options);
        return fra;
    }
    
    @Override
    public boolean onBackPressed() {
        // A null list is treated like a single tariff: no choice to return to, so back goes to the
        // address screen.
        if (AppComponent.getState().tariffs == null || AppComponent.getState().tariffs.size() == 1) {
            ((FreeRideActivity) requireActivity()).showFragment(FFreeRideAddress.newInstance("back"));
        } else {
            ((FreeRideActivity) requireActivity()).showFreeSetTariff();
        }
        
        // Returning true marks the back press as handled by this fragment.
        return true;
    }
    
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must run before onViewCreated, which reads viewModel through populateMutableOptions.
        viewModel = new ViewModelProvider(requireActivity()).get(FreeRideViewModel.class);
    }
    
    @OnClick(R.id.aa_button_ready_address)
    public void onReady() {
        // Replaces the tariff's option list with the adapter's list instead of merging it into the
        // old one.
        viewModel.tariff.options = optionsAdapter.getOptions();
        getFreeRideActivity().submitOrder();
    }
    
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        
        super.onViewCreated(view, savedInstanceState);
        
        mToolbar.setFragment(this);
        // The cast picks the ToolbarListener interface for the method reference, so the toolbar's
        // back arrow does what the system back does.
        mToolbar.setListener((Toolbar.ToolbarListener) this::onBackPressed);
        mToolbar.setTitleRes(R.string.title_value_ffree_ride_options);
        
        final DividerItemDecoration divider = new DividerItemDecoration(optionsList.getContext(), DividerItemDecoration.VERTICAL);
        final int separatorColor = ThemeUtils.getAttrColor(requireContext(), R.attr.color_separator);
        
        divider.setDrawable(new ColorDrawable(separatorColor));
        optionsList.addItemDecoration(divider);
        optionsList.setLayoutManager(new LinearLayoutManager(getContext()));
        optionsList.setAdapter(optionsAdapter);
        
        // Runs after setAdapter, so setOptions updates the list already on screen.
        populateMutableOptions();
        
    }
    
}
