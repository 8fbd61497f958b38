/*
 * Shows the active order's route points in a drag-and-drop list and submits the edited route.
 * onActivityCreated resolves the order from the host AddAddressActivity's addressId, finishing the
 * activity if the arguments or the order are missing, then wires the RecyclerView with a drag-drop
 * wrapped adapter. Bus events drive the rest: enabling drags, removing items, opening the map
 * fragment, and receiving the edit-route result, which always finishes the activity. onDestroyView
 * releases what onActivityCreated set up.
 */
package ru.aldera.hivetaxidriverapp.ui.order.addaddress;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.squareup.otto.Subscribe;

import java.util.List;

import ru.aldera.hivetaxidriverapp.AppComponent;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderEditRoute;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDownDragle;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderEditRoute;
import ru.aldera.hivetaxidriverapp.domain.bus.BusRemoveItemAddList;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShowFMapAddEditAddress;
import ru.aldera.hivetaxidriverapp.orders.ActiveOrder;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FAddEditAddress extends BaseFragment {
    @BindView(R.id.fragment_add_edit_address_toolbar)
    Toolbar toolbar;
    @BindView(R.id.aa_list)
    RecyclerView recyclerView;
    private ActiveOrder order;
    private long orderId;
    private AddressAdapter addressAdapter;
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewDragDropManager dragDropManager;
    private RecyclerViewTouchActionGuardManager touchGuardManager;
    private RecyclerView.LayoutManager layoutManager;
    private boolean submitting = false;

    public static BaseFragment newInstance(String addressName) {
        BaseFragment fAddEditAddress = new FAddEditAddress();
        fAddEditAddress.setLayoutRes(R.layout.f_add_edit_adress);
        fAddEditAddress.putArgument("addressName", addressName);
        return fAddEditAddress;
    }

    /**
     * The cast holds only while this fragment is hosted by AddAddressActivity; any other host
     * throws ClassCastException.
     */
    private AddAddressActivity getHostActivity() {
        return (AddAddressActivity)getActivity();
    }

    /**
     * Always consumes back by finishing the host activity, so the activity's default back handling
     * never runs while this fragment is shown.
     */
    @Override
    public boolean onBackPressed() {
        this.requireActivity().finish();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.toolbar.attach(this);
        this.toolbar.setOnBackClickListener((Toolbar.OnBackClickListener) this::onBackPressed);
        this.toolbar.setTitleRes(R.string.t_other_change_route);
        if (this.getArguments() == null) {
            this.requireActivity().finish();
        } else {
            this.orderId = this.getHostActivity().addressId;
            this.order = AppComponent.dataStore().activeOrders.findById(this.orderId);
            if (this.order == null) {
                this.requireActivity().finish();
            } else {
                // Orientation 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
                this.layoutManager = new LinearLayoutManager(this.requireContext(), 1, false);
                this.dragDropManager = new RecyclerViewDragDropManager();
                this.touchGuardManager = new RecyclerViewTouchActionGuardManager();
                // The touch guard blocks vertical scrolling while item animations are running.
                this.touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
                this.touchGuardManager.setEnabled(true);
                RefactoredDefaultItemAnimator itemAnimator = new RefactoredDefaultItemAnimator();
                this.recyclerView.setLayoutManager(this.layoutManager);
                this.recyclerView.setItemAnimator(itemAnimator);
                WS_Address savedAddress = this.getHostActivity().getAddress();
                List<WS_Address> addresses = this.order.getAddresses();
                // a pending address goes in just before the last route point
                if (savedAddress != null) {
                    // This needs at least one address: with an empty list the insert index would
                    // be -1 and add would throw.
                    addresses.add(addresses.size() - 1, savedAddress);
                }

                AddressItems items = new AddressItems(addresses);
                this.addressAdapter = new AddressAdapter(items);
                // The RecyclerView gets the wrapper rather than addressAdapter. Both are kept
                // because removals notify both.
                this.wrappedAdapter = this.dragDropManager.createWrappedAdapter(this.addressAdapter);
                this.recyclerView.setAdapter(this.wrappedAdapter);
                this.touchGuardManager.attachRecyclerView(this.recyclerView);
                // A plain move does not start a drag; onBusDownDragle switches this from the
                // event's isDown flag.
                this.dragDropManager.setInitiateOnMove(false);
                this.dragDropManager.attachRecyclerView(this.recyclerView);
            }
        }
    }

    @Subscribe
    public void onBusDownDragle(BusDownDragle downDragle) {
        this.dragDropManager.setInitiateOnMove(downDragle.isDown);
    }

    @Subscribe
    public void onBusOrderEditRoute(BusOrderEditRoute editRoute) {
        // Toast length 1 is Toast.LENGTH_LONG. Success and failure both end by finishing the
        // activity.
        if (!editRoute.isNotError) {
            Toast.makeText(this.requireContext(), R.string.title_value_error, 1).show();
        }

        this.requireActivity().finish();
    }

    @Subscribe
    public void onBusRemoveItemAddList(BusRemoveItemAddList removeItemList) {
        // Ignored while the fragment is not visible and for a position past the end. For example,
        // with 3 addresses, position 3 is dropped and position 2 removes the last one.
        if (!this.isVisible()) {
        } else {
            List<WS_Address> addresses = this.addressAdapter.items.addresses;
            if (removeItemList.position > addresses.size() - 1) {
            } else {
                addresses.remove(removeItemList.position);
                // Both adapters are told of the removal and then fully refreshed, so every
                // remaining row is rebound.
                this.addressAdapter.notifyItemRemoved(removeItemList.position);
                this.wrappedAdapter.notifyItemRemoved(removeItemList.position);
                this.addressAdapter.notifyDataSetChanged();
                this.wrappedAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onBusShowFMapAddEditAdress(BusShowFMapAddEditAddress showFMapAddEditAdress) {
        // Without a tariff the map is not opened. Otherwise the map fragment for the tariff id
        // replaces this one in work_container.
        if (this.order.tariff == null) {
            Toast.makeText(this.requireContext(), R.string.error_tarif_settings, 1).show();
        } else {
            long tarifId = this.order.tariff.id;
            BaseFragment fragment = FTaximetrRideMap.newInstance(tarifId);
            this.getHostActivity().showFragment(fragment);
        }
    }

    @Override
    public void onDestroyView() {
        // Managers are released first, then the RecyclerView's animator and adapter, then the
        // wrapper chain. Afterwards no adapter or manager keeps references to the destroyed view.
        if (this.dragDropManager != null) {
            this.dragDropManager.release();
            this.dragDropManager = null;
        }

        if (this.touchGuardManager != null) {
            this.touchGuardManager.release();
            this.touchGuardManager = null;
        }

        if (this.recyclerView != null) {
            this.recyclerView.setItemAnimator(null);
            this.recyclerView.setAdapter(null);
            this.recyclerView = null;
        }

        if (this.wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(this.wrappedAdapter);
            this.wrappedAdapter = null;
        }

        this.addressAdapter = null;
        this.layoutManager = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Cancels any drag in progress so it does not carry across the pause.
        if (this.dragDropManager != null) {
            this.dragDropManager.cancelDrag();
        }
        super.onPause();
    }

    @OnClick({R.id.aa_button_ready_address})
    void onReady() {
        // submitting is never reset, so only the first tap sends a request for this fragment
        // instance.
        if (!this.submitting) {
            this.submitting = true;
            List<WS_Address> addresses = this.order.getAddresses();
            // The last entry is removed from the order's list before sending, and the remaining
            // list goes to WSOrderEditRoute.request with the order id. The reply arrives as
            // BusOrderEditRoute.
            addresses.remove(addresses.size() - 1);
            WSOrderEditRoute.request(this.orderId, addresses);
            this.order.setListener(null);
        }
    }
}
