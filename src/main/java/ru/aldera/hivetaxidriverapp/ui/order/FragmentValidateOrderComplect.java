/*
 * Screen where a driver, for order orderId, uses their current location to add or replace an
 * address on the order's route. In onActivityCreated it reads the order id and mode from the
 * arguments and takes the last location fix. It sends one nearest-address request per instance.
 * Results arrive on the bus in onBusAddressFindNearest, which stores the first address, or one
 * found locally when the server sends none, and calls refreshOrderInfo to lay out the buttons. The
 * buttons pass that address to Order.applyAddress, or open EditAddressDialog, whose result is sent
 * as a route edit. A pending flag set by route edits is cleared after two BusUPDSeconds ticks.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import java.util.List;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.AddressFinder;
import ru.aldera.hivetaxidriverapp.model.Order;
import ru.aldera.hivetaxidriverapp.model.gps.LocationFix;
import ru.aldera.hivetaxidriverapp.model.gps.LocationSource;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressFindNearest;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderEditRoute;
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderEditRoute;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.dialogs.editaddress.EditAddressDialog;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentValidateOrderComplect extends BaseFragment {

    @BindView(R.id.button_add_address)
    LinearLayout buttonAddAddress;

    @BindView(R.id.cont_button_one)
    LinearLayout contButtonOne;

    @BindView(R.id.cont_case2_order1)
    LinearLayout buttonCase2AddresscontOrder1;

    @BindView(R.id.ic_button_add_address)
    ImageView icAddAddress;

    @BindView(R.id.validate_order_info)
    TextView validateOrderInfo;

    @BindView(R.id.button_validate_order_prev0)
    TextView buttonValidateOrderPrev0;

    @BindView(R.id.button_validate_order0)
    TextView buttonValidateOrder0;

    @BindView(R.id.button_validate_order1)
    TextView buttonValidateOrder1;

    @BindView(R.id.edit_adress_order)
    TextView editAdressOrder;

    @BindView(R.id.order_work_toolbar)
    Toolbar toolbar;

    @BindView(R.id.private_progress)
    FrameLayout privateProgress;

    /**
     * address stays null until a nearest-address result arrives. refreshOrderInfo and the add and
     * replace handlers read it.
     */
    private long orderId;
    private WS_Address address;

    private boolean case1Mode;
    private boolean  addAddressMode; // выставляется при открытии диалога редактирования адреса, сохраняется в состоянии

    /**
     * requestSent and requestOwner are set together in onActivityCreated. A bus result is accepted
     * only after both are set, and only when the owner equals this class's name.
     */
    private boolean requestSent;
    private String requestOwner;

    private final LocationSource locationProvider = AppServices.getLocationSource();

    private boolean routeUpdatePending = false; // сбрасывается через два события BusUPDSeconds
    /**
     * Counts BusUPDSeconds ticks only while routeUpdatePending is true. It returns to 0 whenever
     * the flag is set or cleared.
     */
    private int secondsCounter = 0;


    /**
     * The argument keys "orderId" and "case1" must match the ones read in onActivityCreated.
     */
    public static BaseFragment newInstance(long orderId, boolean case1) {
        BaseFragment fragment = new FragmentValidateOrderComplect();
        fragment.setLayout(R.layout.f_validate_order_complect);
        fragment.putArgument("orderId",orderId);
        fragment.putArgument("case1",case1);
        return fragment;
    }

    /**
     * Rebuilds the button layout from the stored order each time an address is obtained. If the
     * order is no longer in the data store, nothing changes, including the toolbar.
     */
    private void refreshOrderInfo() {
        Order currentOrder = AppServices.getDataStore().orderSource.findOrder(orderId);
        if (currentOrder == null) return;

        // A replace-only order always shows the replace container and hides the add button,
        // whatever case1Mode says. The two branches below never touch buttonAddAddress's
        // visibility.
        if (currentOrder.isReplaceOnly()) {
            contButtonOne.setPadding(0,0,0,0);
            validateOrderInfo.setText(R.string.validate_order_info_case2);
            buttonAddAddress.setVisibility(View.GONE);
            buttonCase2AddresscontOrder1.setVisibility(View.VISIBLE);
            icAddAddress.setVisibility(View.VISIBLE);
        } else {
            // Case 1 hides the replace container and its icon and keeps contButtonOne's padding.
            // Case 2 removes that padding and shows both.
            if (case1Mode) {
                buttonCase2AddresscontOrder1.setVisibility(View.GONE);
                icAddAddress.setVisibility(View.GONE);
                validateOrderInfo.setText(R.string.validate_order_info_case1);
                buttonValidateOrderPrev0.setText(R.string.b_v_order_pr0);
            }
            else {
                contButtonOne.setPadding(0,0,0,0);
                buttonCase2AddresscontOrder1.setVisibility(View.VISIBLE);
                icAddAddress.setVisibility(View.VISIBLE);
                validateOrderInfo.setText(R.string.validate_order_info_case2);
                buttonValidateOrderPrev0.setText(R.string.b_v_order_case2_pr0);
            }
        }

        // Both address labels show the same search string of the chosen address.
        buttonValidateOrder0.setText(address.getStringAddressSearch());
        buttonValidateOrder1.setText(address.getStringAddressSearch());


        toolbar.attachTo(this);
        toolbar.setTitle(getString(R.string.owf_header));
        toolbar.setLeftClickListener(this::onBackPressed);

        // If the edit dialog was opened earlier, even before a restore, any new refresh marks a
        // route update as pending again.
        if (addAddressMode) {
            resetRouteUpdate();
        }

    }


    /**
     * Starts a new two-tick window. For example, a refresh followed by ticks 1 and 2 clears the
     * flag on the second tick.
     */
    private void resetRouteUpdate() {
        routeUpdatePending = true;
        secondsCounter = 0;
    }


    @Override
    public boolean onBackPressed() {
        // Closes every open screen and then shows the order, so Back always lands on this order's
        // card. It returns true.
        getNavigator().closeAll();
        getNavigator().showOrder(orderId);
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only addAddressMode comes back from saved state. requestSent and address are plain
        // fields and are not saved.
        if (savedInstanceState != null) {
            addAddressMode = savedInstanceState.getBoolean("isAddAddressActivity", false);
        }

        if (getArguments() != null) {
            orderId = getArguments().getLong("orderId");
            case1Mode = getArguments().getBoolean("case1");
        }

        LocationFix locationFix = locationProvider.getLastFix();


        // With no usable fix the screen shows a toast and leaves at once, so no request is sent.
        if(locationFix == null || locationFix.getLatLng() == null) {
            Toast.makeText(requireContext(), R.string.no_connection_with_satellites, Toast.LENGTH_LONG).show();
            onBackPressed();
            return;
        }

        LatLng latLng = locationFix.getLatLng();

        // Stops a second request when onActivityCreated runs again on the same instance.
        if (requestSent) return;
        requestSent = true;
        requestOwner = FragmentValidateOrderComplect.class.getName();

        // The request is sent only when both coordinates are non-zero. requestSent is already true
        // in any case.
        if (latLng != null && latLng.latitude != 0d && latLng.longitude != 0d)
            WSAddressFindNearest.request(latLng.latitude, latLng.longitude);
    }



    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isAddAddressActivity", addAddressMode);
    }



    @SuppressWarnings("unused")
    @Subscribe
    public void onBusAddressFindNearest(BusAddressFindNearest event) {
        // The event reaches every subscriber, so a hidden screen ignores it.
        if(!isVisible()) return;

        LocationFix locationFix = locationProvider.getLastFix();
        // When there is no fix, the event is dropped with no toast. A fix without coordinates
        // shows a toast.
        if (locationFix == null) return;

        LatLng coordinates = locationFix.getLatLng();
        if (coordinates == null) {
            Toast.makeText(requireContext(), R.string.no_connection_with_satellites, Toast.LENGTH_LONG).show();
            return;
        }

        List<WS_Address> points = event.result;

        if (points == null || points.size() == 0) {
            // сервер не вернул адресов — ищем ближайший адрес по координатам локально
            AddressFinder.create(address -> {
                this.address = address;
                refreshOrderInfo();
            }).find(coordinates);
            return;
        }

        // Only the first returned address is used. The server is expected to list the nearest one
        // first.
        WS_Address nearest = points.get(0);

        // The ownership checks run only on this branch. The empty-result fallback above takes the
        // locally found address without them.
        if (!requestSent) return;
        if (!FragmentValidateOrderComplect.class.getName().equals(requestOwner)) return;

        address = nearest;
        refreshOrderInfo();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onBusOrderEditRoute(BusOrderEditRoute event) {
        // Any route edit event, including one this screen did not start, starts a new two-tick
        // window.
        resetRouteUpdate();
   }

    @SuppressWarnings("unused")
    @Subscribe
    public void onBusUPDSeconds(BusUPDSeconds event) {

        // Ticks are ignored unless a window is open. On the second tick counted, the flag and
        // counter are cleared: 1 after the first tick, 2 then reset after the second.
        if (!routeUpdatePending) return;

        secondsCounter++;
        if (secondsCounter == 2) {
            routeUpdatePending = false;
            secondsCounter = 0;
        }
    }

    @OnClick(R.id.edit_adress_order)
    void onEditAddressOrder (){
        Order order = AppServices.getDataStore().orderSource.findOrder(orderId);
        if (order == null) return;
        // Set before the dialog is shown and saved in onSaveInstanceState, so the mode survives
        // the fragment being recreated while the dialog is open.
        addAddressMode = true;

        // The dialog gets the order's tariff id, the address config and the current route. The
        // edited list is sent straight to the server as a route edit for orderId.
        EditAddressDialog.newInstance(order.tariff.id, AppServices.getDataStore().addressSource.getConfig(), order.details.route, addresses -> {
            WSOrderEditRoute.request(orderId, addresses);
        }).show(getChildFragmentManager(), "EditAddressDialog");

    }

    @OnClick(R.id.cont_case2_order1)
    void onRepl(){
        Order order = AppServices.getDataStore().orderSource.findOrder(orderId);
        if (order == null) return;

        // Replace passes false as the third argument. Add below passes true, and
        // Order.applyAddress decides what that flag does.
        order.applyAddress(address, orderId, false);
    }

    @OnClick(R.id.button_add_address)
    void onAdd(){
        Order order = AppServices.getDataStore().orderSource.findOrder(orderId);
        if (order == null) return;

        order.applyAddress(address, orderId, true);
    }
}
