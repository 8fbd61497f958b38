/*
 * Shows the route's addresses as a vertical list that the driver reorders by dragging, and passes
 * every action to an AddressesViewModel taken from the parent fragment, so any fragment asking
 * that parent for the same class shares its state. A drag starts only when the adapter calls
 * startDrag. Each step of a drag swaps two entries of the view model's address list in place, then
 * tells the adapter which row moved. The list is refilled from the view model's live data, and the
 * ready button asks the view model to save.
 */
package ru.aldera.hivetaxidriverapp.ui.dialogs.editaddress;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Collections;
import java.util.List;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class AddressesListFragment extends BaseFragment implements AddressesAdapter.DragListener {

    @BindView(R.id.fragment_add_edit_address_toolbar)
    Toolbar toolbar;
    @BindView(R.id.aa_list)
    RecyclerView recyclerView;

    private AddressesViewModel viewModel;
    private AddressesAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Rows may be dragged up and down. Swipe directions are declared too, but swiping is switched
     * off below, so onSwiped never runs.
     */
    private ItemTouchHelper.Callback createItemTouchCallback() {
        return new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                        ItemTouchHelper.START | ItemTouchHelper.END);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder source,
                                  @NonNull RecyclerView.ViewHolder target) {
                // Adapter positions are used directly as indices into the view model's address
                // list. With 3 addresses, targets 0 and 3 are refused; a target of 3 would also
                // lie past the end of the list passed to Collections.swap. A refused step still
                // returns true but swaps nothing.
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // nothing may be moved onto the first position or the one past the addresses
                if (toPosition == 0 || toPosition == viewModel.getAddresses().size()) {
                    return true;
                }
                // A drag across several rows arrives as one call per neighbouring row, so the
                // final order is built from single swaps. notifyItemMoved animates the row without
                // rebinding the whole list.
                Collections.swap(viewModel.getAddresses(), source.getAdapterPosition(), target.getAdapterPosition());
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }
        };
    }

    public static BaseFragment newInstance() {
        BaseFragment fragment = new AddressesListFragment();
        fragment.setLayoutRes(R.layout.fragment_edit_adress_list);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press; where to go next is left to the view model's
        // navigation.
        viewModel.navigate(null);
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the parent fragment, so the address list outlives this
        // fragment's replacement by another screen under the same parent.
        viewModel = new ViewModelProvider(requireParentFragment()).get(AddressesViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.attachTo(this);
        // The toolbar's left button behaves exactly like the back key.
        toolbar.setLeftClickListener(this::onBackPressed);
        toolbar.setTitleRes(R.string.t_other_change_route);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        // The adapter must exist before the observer below is registered, because showAddresses
        // writes into it.
        adapter = new AddressesAdapter(
                this,
                viewModel.getAdapterItems());
        recyclerView.setAdapter(adapter);

        // startDrag relies on this helper, so a drag can only begin once the view has been
        // created.
        itemTouchHelper = new ItemTouchHelper(createItemTouchCallback());
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // The observer is tied to the view's lifecycle, so it stops with the view and is
        // registered again for a new one.
        viewModel.getAddressesLiveData().observe(getViewLifecycleOwner(), this::showAddresses);
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }

    @Override
    public void openMap() {
        viewModel.navigate("AddressesMap");
    }

    @Override
    public void selectAddress(int index) {
        viewModel.selectAddress(index);
    }

    private void showAddresses(List<WS_Address> addresses) {
        adapter.setItems(addresses);
    }

    @OnClick(R.id.aa_button_ready_address)
    void onReadyClick() {
        viewModel.saveAddresses();
    }
}
