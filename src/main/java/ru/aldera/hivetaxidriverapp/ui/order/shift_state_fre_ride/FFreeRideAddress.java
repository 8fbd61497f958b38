/*
 * A fragment in FreeRideActivity that lists the route points of a free-ride order in a
 * drag-and-drop list. Opened with no address name, it first asks for the addresses nearest the
 * current location. The bus reply, or an AddressFinder fallback, then puts a fresh ActiveOrder
 * into the activity-scoped FreeRideViewModel and builds the list from it. Opened with a name, it
 * builds the list from the order already in the view model. Bus events toggle drag start, remove
 * rows or open the map, and the ready button hands off to the activity's onOrderReady.
 */
package ru.aldera.hivetaxidriverapp.ui.order.shift_state_fre_ride;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.squareup.otto.Subscribe;

import java.util.List;

import ru.aldera.hivetaxidriverapp.AppComponent;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressFindNearest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDownDragle;
import ru.aldera.hivetaxidriverapp.domain.bus.BusRemoveItemAddList;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShowFMapAddEditAddress;
import ru.aldera.hivetaxidriverapp.route.ActiveOrder;
import ru.aldera.hivetaxidriverapp.route.AddressFinder;
import ru.aldera.hivetaxidriverapp.route.RoutePoint;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.order.OrderAdapterSource;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FFreeRideAddress extends BaseFragment
{
    @BindView(R.id.toolbar_fragment_free_ride_address)
    Toolbar mToolbar;
    @BindView(R.id.aa_list)
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private AddressListAdapter dataAdapter;
    private RecyclerView.Adapter wrapperAdapter;
    private RecyclerViewDragDropManager dragDropManager;
    private RecyclerViewTouchActionGuardManager touchGuardManager;
    private String addressName;
    private FreeRideViewModel viewModel;

    /**
     * A null adressName makes onActivityCreated look up the current location instead of building
     * the list straight away.
     */
    public static BaseFragment newInstance(String adressName) {
        BaseFragment fragment = new FFreeRideAddress();
        fragment.setLayoutId(R.layout.f_free_ride_adress);
        fragment.putArgument("nameAddress", adressName);
        return fragment;
    }

    private FreeRideActivity getFreeRideActivity() {
        return (FreeRideActivity)getActivity();
    }

    /**
     * Returns without sending a request when there is no location fix. lastPosition is stored
     * because the AddressFinder fallback in onBusAddressFindNearest reads it.
     */
    private void requestNearestAddresses() {
        Location location = AppComponent.getLocation();
        if (location == null) return;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        AppComponent.lastPosition = new LatLng(latitude, longitude);
        WSAddressFindNearest.request(latitude, longitude);
    }

    private void setAddressFromLocation(String addressFormatted) {
        Location location = AppComponent.getLocation();
        if (location == null) return;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // GjPoint takes longitude before latitude.
        WS_AddressPoint.GjPoint point = new WS_AddressPoint.GjPoint(longitude, latitude);
        // Replaces any order the view model already held, then rebuilds the list from the new one.
        viewModel.activeOrder = new ActiveOrder(addressFormatted, 1, point);
        setupRecyclerView();
    }

    /**
     * Finishes the activity if the order, its point list, its first point or that point's selected
     * address is missing. The list is built only when all four are present.
     */
    private void setupRecyclerView() {
        ActiveOrder activeOrder = viewModel.activeOrder;
        if (activeOrder == null) {
            if(getFreeRideActivity() != null) getFreeRideActivity().finish();
            return;
        }

        List<RoutePoint> points = activeOrder.getPoints();
        if (points == null) {
            if(getFreeRideActivity() != null) getFreeRideActivity().finish();
            return;
        }

        final int NUM_POINT = 0;
        RoutePoint firstPoint = points.get(NUM_POINT);
        if (firstPoint == null) {
            if(getFreeRideActivity() != null) getFreeRideActivity().finish();
            return;
        }

        if (firstPoint.getSelectedAddress() == null) {
            if(getFreeRideActivity() != null) getFreeRideActivity().finish();
            return;
        }

        layoutManager = new LinearLayoutManager(getFreeRideActivity(), RecyclerView.VERTICAL, false);
        dragDropManager = new RecyclerViewDragDropManager();
        touchGuardManager = new RecyclerViewTouchActionGuardManager();
        touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchGuardManager.setEnabled(true);
        RecyclerView.ItemAnimator animator = new RefactoredDefaultItemAnimator();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(animator);

        // The list data combines the order's points, the view model's address and the name passed
        // in the arguments.
        AddressListData listData = new AddressListData(activeOrder, viewModel.address, addressName);
        dataAdapter = new AddressListAdapter(listData);
        // The RecyclerView must get the adapter wrapped by the drag manager, not dataAdapter
        // itself, for dragging to work.
        wrapperAdapter = dragDropManager.createWrappedAdapter(dataAdapter);
        recyclerView.setAdapter(wrapperAdapter);

        // The touch guard is attached before the drag manager, and both are attached only after
        // the adapter is set.
        touchGuardManager.attachRecyclerView(recyclerView);
        dragDropManager.attachRecyclerView(recyclerView);
        // With this false, a drag starts on long press and not on move. BusDownDragle switches it
        // later.
        dragDropManager.setInitiateOnMove(false);
        // With this on, the adapter is asked whether each drop target is allowed.
        dragDropManager.setCheckCanDropEnabled(true);
    }

    @Override
    public boolean onBackPressed() {
        // With a single tariff, the activity skips the tariff screen, so back leaves the flow.
        // Otherwise it returns to tariff selection. Returning true stops the activity from
        // handling back itself.
        if(AppComponent.getSession().clientTariffs.size() == 1) {
            requireActivity().finish();
        } else {
            ((FreeRideActivity)requireActivity()).showFreeSetTariff();
        }

        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Missing arguments mean the fragment cannot know what to show, so the activity is closed.
        if (getArguments() != null) {
            addressName = getArguments().getString("nameAddress");
            if(addressName == null) requestNearestAddresses();
            else setupRecyclerView();
            return;
        }
        getFreeRideActivity().finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the activity, so the tariff and order are shared with the
        // activity and its other fragments.
        viewModel = new ViewModelProvider(requireActivity()).get(FreeRideViewModel.class);
    }

    @Subscribe
    public void onBusAddressFindNearest(BusAddressFindNearest busAddressFindNearest) {
        // Replies that arrive while the fragment is hidden are dropped.
        if(!isVisible()) return;
        List<WS_Address> address = busAddressFindNearest.result;
        if (address != null && address.size() != 0) {
            WS_Address currentAddress = address.get(0);
            String cAddress = currentAddress.formatted;
            // The first result is used, with its formatted text if present and its search text
            // otherwise.
            if (cAddress == null) cAddress = currentAddress.getStringAddressSearch();
            setAddressFromLocation(cAddress);
        } else {
            // When the reply holds no addresses, the address is resolved from lastPosition
            // instead. The callback checks visibility again because it can arrive after the
            // fragment is gone.
            AddressFinder.create(currentAddress -> {
                if(!isVisible()) return;
                String cAddress = currentAddress.formatted;
                if (cAddress == null) cAddress = currentAddress.getStringAddressSearch();
                setAddressFromLocation(cAddress);
            }).find(AppComponent.lastPosition);
        }
    }

    @Subscribe
    public void onBusDownDragle(BusDownDragle event) {
        dragDropManager.setInitiateOnMove(event.isDown);
    }

    @Subscribe
    public void onBusRemoveItemAddList(BusRemoveItemAddList event) {
        if(!isVisible()) return;
        // The same position is removed from the order's points and from the adapter's items, so
        // the two lists must stay in the same order.
        List<OrderAdapterSource.Item> data = ((AddressListData)dataAdapter.listData).items;
        removeAddressAt(event.position);
        data.remove(event.position);
        dataAdapter.notifyItemRemoved(event.position);
        wrapperAdapter.notifyItemRemoved(event.position);
        dataAdapter.notifyDataSetChanged();
        wrapperAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onBusShowFMapAddEditAddress(BusShowFMapAddEditAddress busShowFMapAddEditAddress) {
        // The map is opened for the tariff currently in the view model.
        long id = this.viewModel.tariff.id;
        getFreeRideActivity().showFragment(FFreeRideMap.newInstance(id));
    }

    /**
     * Releases the drag and touch managers first, then detaches the adapter and animator from the
     * list, then releases the wrapped adapter chain. super runs last.
     */
    @Override
    public void onDestroyView() {
        if (dragDropManager != null) {
            dragDropManager.release();
            dragDropManager = null;
        }
        if (touchGuardManager != null) {
            touchGuardManager.release();
            touchGuardManager = null;
        }
        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (wrapperAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrapperAdapter);
            wrapperAdapter = null;
        }
        dataAdapter = null;
        layoutManager = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Cancels any drag in progress so it does not carry on while the fragment is paused.
        if(dragDropManager != null) dragDropManager.cancelDrag();
        super.onPause();
    }

    private void removeAddressAt(int pos) {
        ActiveOrder activeOrder = viewModel.activeOrder;
        // Positions past the end of the point list are ignored.
        if (pos < activeOrder.getPoints().size()) {
            activeOrder.getPoints().remove(pos);
        }
    }

    @OnClick(value = {R.id.aa_button_ready_address})
    public void onReady() {
        // Nothing happens until the tariff list has loaded into the session.
        if(AppComponent.getSession().clientTariffs == null) return;
        getFreeRideActivity().onOrderReady();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar.attachFragment(this);
        // The toolbar's back arrow runs the same path as the system back button.
        mToolbar.setOnBackListener(this::onBackPressed);
        mToolbar.setTitleText(R.string.title_value_ffree_ride_adress);
    }
}
