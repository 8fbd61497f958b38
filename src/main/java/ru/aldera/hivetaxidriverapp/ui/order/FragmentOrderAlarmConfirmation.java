/*
 * Shows one order that is waiting for the driver's confirmation. It gives a countdown, a progress
 * bar and a compact order card, with buttons to take the order, reject it or open its details. The
 * order id comes from the arguments and is read in `onCreate`. Bus events then drive the screen:
 * per-second ticks refresh the timer, order updates rebuild the card, and removal or a successful
 * take closes the fragment. Periodic updates are started in `onCreate` and stopped in
 * `onDestroyView`.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.Order;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderTryTake;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderTryTake;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrders;
import ru.aldera.hivetaxidriverapp.ui.ActivityWork;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.orderslist.HolderOrderListView;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentOrderAlarmConfirmation extends BaseFragment {
    @BindView(R.id.order_alarm_conf_button_buy)
    TextView orderAlarmConfButtonBuy;
    @BindView(R.id.order_alarm_conf_button_cancel)
    TextView orderAlarmConfButtonCancel;
    @BindView(R.id.order_alarm_conf_order_info)
    LinearLayout orderAlarmConfOrderInfo;
    @BindView(R.id.order_alarm_conf_progressbar)
    ProgressBar orderAlarmConfProgressbar;
    @BindView(R.id.order_alarm_conf_time)
    TextView orderAlarmConfTime;

    /**
     * Id of the displayed order, read from the "orderId" argument; every lookup in the shared
     * order store uses it.
     */
    private long orderId;

    public static BaseFragment newInstance(final long orderId) {
        BaseFragment fragment = new FragmentOrderAlarmConfirmation();
        fragment.setLayoutRes(R.layout.f_order_alarm_conf);
        fragment.putLong("orderId", orderId);
        return fragment;
    }

    /**
     * Closes the screen if the order is gone or its status is anything other than 7. Otherwise it
     * rebuilds the card from the current order data.
     */
    private void updateOrder() {
        Order order = AppServices.getInstance().orders.findOrder(orderId);
        if (order == null || order.status != 7) {
            getWorkActivity().removeFragment(this);
            return;
        }
        // The holder inflates its row into the info container. The old children are removed only
        // after binding, so repeated updates replace the card instead of stacking copies.
        HolderOrderListView holder = new HolderOrderListView(null, orderAlarmConfOrderInfo);
        holder.bindOrder(order);
        orderAlarmConfOrderInfo.removeAllViews();
        orderAlarmConfOrderInfo.addView(holder.itemView);
    }

    /**
     * Despite its name, `remaining` first holds the elapsed time. For example, with a duration of
     * 120000 and 30000 elapsed, progress is 0.25, so the bar gets 250. Remaining becomes 90000,
     * which is 90 seconds, so the text shows "00:01:30".
     */
    private void updateTimer() {
        Order order = AppServices.getInstance().orders.findOrder(orderId);
        if (order == null) {
            return;
        }
        long remaining = AppServices.getInstance().clock.currentTime() - order.getStartTime();
        if (remaining < 0) {
            remaining = 0;
        }
        long duration = order.getDuration();
        float progress = 0;
        if (remaining > 0) {
            // If the duration is zero and some time has passed, this float division gives
            // infinity, which the next line clamps to 1.
            progress = (float) remaining / duration;
        }
        progress = progress > 1 ? 1 : progress;
        orderAlarmConfProgressbar.setProgress((int) (progress * 1000));
        remaining = duration - remaining;
        if (remaining < 0) {
            remaining = 0;
        }
        int seconds = (int) (remaining / 1000);
        int minutes = seconds / 60;
        int hours = minutes / 60;

        seconds = seconds % 60;
        minutes = minutes % 60;
        // Keeps only two hour digits, so 100 or more hours would wrap around.
        hours = hours % 100;

        // Remaining time as HH:MM:SS
        String strTime = "" + ((hours / 10)) + (hours % 10) + ":" + (minutes / 10) + (minutes % 10) + ":" + (seconds / 10) + (seconds % 10);

        orderAlarmConfTime.setText(strTime);
    }

    /**
     * Also hides the progress indicator that `onBuyClicked` may have shown, so it does not stay on
     * screen after the fragment is removed.
     */
    @Override
    public boolean onBackPressed() {
        ((ActivityWork) requireActivity()).removeFragment(this);
        ((ActivityWork) requireActivity()).hideProgress();
        return true;
    }

    @Subscribe
    public void onBusOrderRemoved(BusOrderRemoved event) {
        if (event.orderId == orderId) {
            ((ActivityWork) requireActivity()).removeFragment(this);
        }
    }

    @Subscribe
    public void onBusOrderTryTake(BusOrderTryTake event) {
        Toast.makeText(requireContext(), R.string.foa_order_cofirm, Toast.LENGTH_LONG).show();
        ((ActivityWork) requireActivity()).removeFragment(this);
    }

    @Subscribe
    public void onBusUPDSeconds(BusUPDSeconds event) {
        updateTimer();
    }

    @Subscribe
    public void onBusUpdateOrder(BusUpdateOrders update) {
        // Rebuilds the card only when this screen's order is among the changed ids.
        if (update.ids.contains(orderId))
            updateOrder();
    }

    /**
     * The progress indicator stays up until a bus event or a back press removes this screen.
     */
    @OnClick(R.id.order_alarm_conf_button_buy)
    void onBuyClicked() {
        ((ActivityWork) requireActivity()).showProgress();
        WSOrderTryTake.request(orderId);
    }

    /**
     * Does nothing if the order has already left the store; otherwise the activity asks the driver
     * to confirm the rejection.
     */
    @OnClick(R.id.order_alarm_conf_button_cancel)
    void onCancelClicked() {
        Order order = AppServices.getInstance().orders.findOrder(orderId);
        if (order == null) {
            return;
        }
        ((ActivityWork) requireActivity()).confirmOrderReject(orderId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            return;
        }
        orderId = getArguments().getLong("orderId");
        // Starts the periodic updates that post the per-second events. `onDestroyView` stops them.
        AppServices.getUpdates().start(1, true);
    }

    @Override
    public void onDestroyView() {
        AppServices.getUpdates().stop();
        super.onDestroyView();
    }

    @OnClick(R.id.order_alarm_conf_order_info)
    void onOrderInfoClicked() {
        ((ActivityWork) requireActivity()).removeFragment(this);
        ((ActivityWork) requireActivity()).showOrder(orderId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the countdown at once instead of waiting for the next tick.
        updateTimer();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, because `updateOrder` writes into the bound info container and may
        // close the screen immediately.
        updateOrder();
    }
}
