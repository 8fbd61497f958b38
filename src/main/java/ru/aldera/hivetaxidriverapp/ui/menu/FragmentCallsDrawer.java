/*
 * Option drawer with two buttons, one to call the dispatcher and one to call the client of the
 * current order. updateOptionButtons works out both buttons' state from global settings, the order
 * list and the time of the last call. It runs on creation, on three bus events and after each call
 * attempt. Call attempts stamp lastDispatcherCallTime and start a cooldown timer. clientOrderId,
 * set by updateOptionButtons, names the order that a client call or a dispatcher connection refers
 * to.
 */
package ru.aldera.hivetaxidriverapp.ui.menu;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.Globals;
import ru.aldera.hivetaxidriverapp.bus.BusOrdersListChanged;
import ru.aldera.hivetaxidriverapp.bus.BusUpdateOptionDrawer;
import ru.aldera.hivetaxidriverapp.bus.BusUpdateOrderStatusResult;
import ru.aldera.hivetaxidriverapp.data.OrderInfo;
import ru.aldera.hivetaxidriverapp.network.WSConnectWithClient;
import ru.aldera.hivetaxidriverapp.network.WSConnectWithDispatcher;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment2;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentCallsDrawer extends BaseFragment2 {
    public static BaseFragment newInstance() {
        return new FragmentCallsDrawer()
                .withLayout(R.layout.fragment_option_drawer);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updateOptionButtons();
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending cooldown so that it does not keep running after the view is gone.
        if (callCooldownTimer != null) {
            callCooldownTimer.cancel();
            callCooldownTimer = null;
        }
        super.onDestroyView();
    }

    @BindView(R.id.option_call_client_icon) ImageView optionCallClientIcon;
    @BindView(R.id.option_call_disp_icon) ImageView optionCallDispIcon;
    @BindView(R.id.option_call_disp_text) TextView optionCallDispText;
    @BindView(R.id.option_call_client_text) TextView optionCallClientText;

    /**
     * 0 means no order currently qualifies for a client call.
     */
    private long clientOrderId = 0L;
    /**
     * Shared by both buttons: a dispatcher call and a server-side client connection both reset it.
     */
    private long lastDispatcherCallTime = 0L;
    private CountDownTimer callCooldownTimer = null;

    @Subscribe
    public void onBusOrdersListChanged(BusOrdersListChanged e) {
        updateOptionButtons();
    }

    @Subscribe
    public void onBusUpdateOrderStatusResult(BusUpdateOrderStatusResult e) {
        updateOptionButtons();
    }

    @Subscribe
    public void onBusUpdateOptionDrawer(BusUpdateOptionDrawer busUpdateOptionDrawer) {
        updateOptionButtons();
    }

    @OnClick(R.id.option_call_disp_icon)
    void onCallDispClicked() {
        getMainActivity().closeOptionDrawer();

        // The time is stamped before any check, so the early return on a device without telephony
        // still restarts the window. That path neither refreshes the buttons nor starts the timer.
        lastDispatcherCallTime = App.instance.getCurrentTime();

        String phoneNumber = Globals.getState().settings.getDispatcherPhone();
        // When a dispatcher phone is set, the device dials it itself. When it is null or empty,
        // the server is asked to connect instead, passing clientOrderId, which is 0 when no order
        // qualifies.
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            if (!getMainActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                showDispatcherNumberDialog(phoneNumber);
                return;
            }

            try {
                String uri = "tel:" + phoneNumber;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                showDispatcherNumberDialog(phoneNumber);
            }
        } else {
            WSConnectWithDispatcher.request(clientOrderId);
        }

        updateOptionButtons();
        startCallCooldown();
    }

    @OnClick(R.id.option_call_client_icon)
    void onCallClientClicked() {
        final int onlineStatus = Globals.getState().settings.getOnlineStatus();
        // Online status 1 ignores the tap and leaves the drawer open; updateOptionButtons also
        // disables the button in that status.
        if (onlineStatus == 1) {
            return;
        }

        getMainActivity().closeOptionDrawer();

        if (clientOrderId == 0L) {
            return;
        }

        // Status 3 dials the client from this device through a popup, with no cooldown. Other
        // statuses ask the server to connect the call and start the cooldown.
        if (onlineStatus == 3) {
            callClient();
        } else {
            lastDispatcherCallTime = App.instance.getCurrentTime();

            WSConnectWithClient.request(clientOrderId);
            updateOptionButtons();
            startCallCooldown();
        }
    }

    /**
     * With a call stamped at 100000, calls stay blocked through 160000 and unblock at the first
     * time after that. A statusId of -1 blocks calls whatever the time.
     */
    private void updateOptionButtons() {
        // a new call is allowed a minute after the previous one
        boolean callPermited = App.instance.getCurrentTime() - lastDispatcherCallTime > 60000L
                && Globals.getState().statusId != -1;
        // Only null counts as missing here, so an empty dispatcher phone keeps the button enabled,
        // and onCallDispClicked then falls back to the server request.
        boolean contactAvailable = Globals.getState().settings.getDispatcherPhone() != null;

        optionCallDispIcon.setEnabled(callPermited && contactAvailable);
        // The alpha bytes 0xA0 and 0x40 give brighter white text when the button is enabled and
        // fainter text when it is disabled.
        optionCallDispText.setTextColor(callPermited && contactAvailable ? 0xA0FFFFFF : 0x40ffffff);

        if (Globals.getState().settings.getOnlineStatus() != 1) {
            for (OrderInfo order : Globals.getState().orders.getAll()) {
                // The first order in status 2, 3 or 4 wins and its id becomes clientOrderId; the
                // early return skips the disabled state below.
                if (order != null && (order.status == 2
                        || order.status == 3
                        || order.status == 4)) {
                    optionCallClientIcon.setEnabled(callPermited);
                    optionCallClientIcon.setImageResource(R.drawable.button_call_client);
                    optionCallClientText.setTextColor(0xA0FFFFFF);
                    clientOrderId = order.id;
                    return;
                }
            }
        }

        optionCallClientIcon.setEnabled(false);
        optionCallClientIcon.setImageResource(R.drawable.call_client_disabled);
        optionCallClientText.setTextColor(0x40ffffff);
        clientOrderId = 0L;
    }

    private void callClient() {
        OrderInfo order = Globals.getState().orders.findById(clientOrderId);

        // Without an order or a phone, the driver gets a toast and nothing is dialed.
        if (order == null || order.clientPhone == null) {
            Toast.makeText(getContext(), R.string.menu_no_client_number, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!getMainActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            showClientNumberDialog(order);
            return;
        }

        try {
            // If building or showing the popup throws, a dialog with the number is shown instead.
            String phoneNumber = order.clientPhone.value;
            BaseFragment2 fragment = FragmentCallClient.newInstance(phoneNumber);
            getMainActivity().showPopup(fragment);
        } catch (Exception e) {
            e.printStackTrace();
            showClientNumberDialog(order);
        }
    }

    private void showClientNumberDialog(OrderInfo order) {
        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(String.format(getString(R.string.menu_client_number), order.clientPhone.value))
                .setPositiveButton(R.string.ok, null)
                .create().show();
    }

    private void startCallCooldown() {
        if (callCooldownTimer != null) {
            callCooldownTimer.cancel();
        }
        // Any earlier timer is cancelled first, so only one cooldown runs at a time. 61000 ms
        // outlasts the 60000 ms window in updateOptionButtons by one second.
        callCooldownTimer = new CallCooldownTimer(this, 61000L, 61000L).start();
    }

    private void showDispatcherNumberDialog(String phoneNumber) {
        new AlertDialog.Builder(getActivity())
                .setMessage(String.format(getString(R.string.menu_dispatcher_number), phoneNumber))
                .setPositiveButton(R.string.ok, null)
                .create().show();
    }
}
