/*
 * Raises an alarm for one order and lets the user take it, decline it, or open its details. A
 * progress bar and a countdown show how much of the offer timeout has passed. onCreate reads the
 * order id from the arguments; onActivityCreated draws the order, starts the alarm player and
 * registers on the app bus. onDestroyView stops the alarm, unregisters and unbinds, in that order.
 * Bus events drive the rest: each seconds tick refreshes the timer, and an update for this order
 * redraws it or closes the dialog. A removal or a try-take event closes the dialog.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusOrderRemoved;
import ru.aldera.hivetaxidriverapp.bus.BusOrderTryTake;
import ru.aldera.hivetaxidriverapp.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.bus.BusUpdateOrders;
import ru.aldera.hivetaxidriverapp.network.WSOrderDecline;
import ru.aldera.hivetaxidriverapp.network.WSOrderTryTake;
import ru.aldera.hivetaxidriverapp.orders.Order;
import ru.aldera.hivetaxidriverapp.ui.BaseDialogFragment;
import ru.aldera.hivetaxidriverapp.ui.orderslist.HOrderListView;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class FOrderAlarmConfirmation extends BaseDialogFragment {

    @BindView(R.id.order_alarm_conf_progressbar)
    ProgressBar orderAlarmConfProgressbar;
    @BindView(R.id.order_alarm_conf_order_info)
    LinearLayout orderAlarmConfOrderInfo;
    @BindView(R.id.order_alarm_conf_button_cancel)
    TextView orderAlarmConfButtonCancel;
    @BindView(R.id.order_alarm_conf_button_buy)
    TextView orderAlarmConfButtonBuy;
    @BindView(R.id.order_cancel)
    FrameLayout orderCancel;
    @BindView(R.id.order_cancel_back)
    TextView orderCancelBack;
    @BindView(R.id.order_cancel_ok)
    TextView orderCancelOk;
    @BindView(R.id.order_alarm_conf_time)
    TextView orderAlarmConfTime;

    /**
     * Set by ButterKnife.bind in onCreateView and released last in onDestroyView, after the bus
     * unregister, so no bus handler runs against unbound views.
     */
    private Unbinder unbinder;

    /**
     * Stays 0 if the fragment was created without arguments.
     */
    private long orderId;

    public static FOrderAlarmConfirmation newInstance(long orderId) {
        FOrderAlarmConfirmation fragment = new FOrderAlarmConfirmation();
        Bundle args = new Bundle();
        args.putLong("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderId = getArguments().getLong("orderId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.f_order_alarm_conf, container, false);
        unbinder = ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateOrderView();
        // The alarm starts only after the order view has been drawn; onDestroyView stops it.
        ServiceLocator.getAlarmPlayer().play(1, true);
        App.instance.getBus().register(this);
    }

    @Override
    public void onDestroyView() {
        ServiceLocator.getAlarmPlayer().stop();
        App.instance.getBus().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The order is drawn only while it exists and its status equals 7; otherwise the dialog
     * closes. Each redraw builds a new HOrderListView and replaces the container's children.
     */
    private void updateOrderView() {
        Order order = ServiceLocator.getData().orders.get(orderId);
        if (order != null && order.status == 7) {
            HOrderListView orderListView = new HOrderListView(null, orderAlarmConfOrderInfo);
            orderListView.bind(order);
            orderAlarmConfOrderInfo.removeAllViews();
            orderAlarmConfOrderInfo.addView(orderListView.rootView);
        } else {
            getMainActivity().closeFragment(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTimer();
    }

    @Subscribe
    public void onBusUPDSeconds(BusUPDSeconds event) {
        updateTimer();
    }

    /**
     * Computes elapsed time since the offer and what is left of the timeout; the division by 1000
     * treats times as milliseconds. Example: timeout 30000 and elapsed 12500 give progress 0.4166,
     * a bar value of 416, a remainder of 17500 and the text 00:00:17.
     */
    private void updateTimer() {
        Order order = ServiceLocator.getData().orders.get(orderId);
        if (order != null) {
            long delta = ServiceLocator.getData().time.getCurrentTime() - order.getOfferTime();
            // A clock earlier than the offer time counts as no elapsed time, so the progress is 0.
            if (delta < 0) delta = 0;
            float takeOrderProgress;
            final long period = order.getOfferTimeout();
            if (delta > 0) {
                takeOrderProgress = (float) delta / period;
            } else {
                takeOrderProgress = 0;
            }
            // A zero timeout with positive elapsed time yields infinity in the float division; the
            // cap here turns that, and any overrun, into 1.
            takeOrderProgress = takeOrderProgress > 1 ? 1 : takeOrderProgress;

            final long remainer = period - delta;
            // Once the timeout has passed, the negative remainder is shown as 00:00:00.
            int seconds = (int) ((remainer >= 0 ? remainer : 0) / 1000);
            int minutes = seconds / 60;
            int hours = minutes / 60;
            seconds = seconds % 60;
            minutes = minutes % 60;
            // Hours wrap at 100 so that two digits are always enough.
            hours = hours % 100;
            // Each unit is written as its tens digit followed by its ones digit, which keeps a
            // leading zero, e.g. 7 seconds becomes 07.
            final String takeOrderTime =
                    (hours / 10) +
                            "" +
                            (hours % 10) +
                            ":" +
                            (minutes / 10) +
                            "" +
                            (minutes % 10) +
                            ":" +
                            (seconds / 10) +
                            "" +
                            (seconds % 10);

            orderAlarmConfProgressbar.setProgress((int) (takeOrderProgress * 1000));
            orderAlarmConfTime.setText(takeOrderTime);
        }
    }

    /**
     * Hides the decline-confirmation panel without sending anything.
     */
    @OnClick({R.id.order_cancel_back})
    public void onOrderCancelBackClicked() {
        orderCancel.setVisibility(View.GONE);
    }

    /**
     * Sends the decline request but does not close the dialog; closing comes from later bus
     * events, such as BusOrderRemoved for this id.
     */
    @OnClick({R.id.order_cancel_ok})
    public void onOrderCancelOkClicked() {
        //noinspection ConstantConditions
        getMainActivity().showProgress();
        WSOrderDecline.request(orderId);
    }

    @Subscribe
    public void onBusUpdateOrder(BusUpdateOrders event) {
        // Updates for other orders are ignored.
        if (event.ids.contains(orderId)) {
            updateOrderView();
        }
    }

    @Subscribe
    public void onBusOrderRemoved(BusOrderRemoved event) {
        if (event.orderId == orderId) {
            getMainActivity().closeFragment(this);
        }
    }

    @OnClick({R.id.order_alarm_conf_button_buy})
    public void onBuyClicked() {
        //noinspection ConstantConditions
        getMainActivity().showProgress();
        WSOrderTryTake.request(orderId);
    }

    @Subscribe
    public void onBusOrderTryTake(BusOrderTryTake bus) {
        showMessage(getString(R.string.foa_order_cofirm));
        getMainActivity().closeFragment(this);
    }

    /**
     * This only opens the confirmation panel, and only while the order is still in the data; the
     * decline itself is sent from order_cancel_ok.
     */
    @OnClick({R.id.order_alarm_conf_button_cancel})
    public void onCancelClicked() {
        Order order = ServiceLocator.getData().orders.get(orderId);
        if (order != null) {
            orderCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is closed first, and then the details for the same order id are opened.
     */
    @OnClick(R.id.order_alarm_conf_order_info)
    public void onOrderInfoClicked() {
        getMainActivity().closeFragment(this);
        getMainActivity().showOrderDetails(orderId);
    }

    /**
     * Back first hides an open cancel panel. Otherwise it closes the dialog and notifies the
     * activity. It always returns true, so the back press is consumed here.
     */
    @Override
    public boolean onBackPressed() {
        if (orderCancel.getVisibility() == View.VISIBLE) {
            orderCancel.setVisibility(View.GONE);
        } else {
            getMainActivity().closeFragment(this);
            getMainActivity().onOrderAlarmClosed();
        }
        return true;
    }
}
