/*
 * Lets the driver report a late arrival for an order by picking one of six preset delays. The
 * chosen button's tag is parsed and sent with the order id in a network request. When the bus
 * reports the late-arrival event, the screen hands control back to the activity through the same
 * path as a back press.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderLateArrival;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderLateArrival;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentOrderLateArrival extends BaseFragment {
    @BindView(R.id.toolbar_fragment_order_late)
    Toolbar toolbar;

    private long orderId;

    /**
     * The order id is stored under the key "id", which `onCreate` reads back.
     */
    public static BaseFragment newInstance(long orderId) {
        BaseFragment fragment = new FragmentOrderLateArrival();
        fragment.setLayoutRes(R.layout.f_order_late_arrival);
        fragment.putLong("id", orderId);
        return fragment;
    }

    /**
     * The activity decides which screen fits the order's current status. Its return value reports
     * whether the back press was handled.
     */
    @Override
    public boolean onBackPressed() {
        return getWorkActivity().handleOrderStatus(orderId);
    }

    /**
     * Reacts to the late-arrival event as it would to a back press, letting the activity move on
     * from this screen.
     */
    @Subscribe
    public void onBusOrderLateArrival(BusOrderLateArrival event) {
        onBackPressed();
    }

    /**
     * All six buttons share this handler. The tag must be a numeric string: a missing or
     * non-numeric tag makes `Integer.valueOf` throw `NumberFormatException`.
     */
    @OnClick({
            R.id.button_delay_three,
            R.id.button_delay_five,
            R.id.button_delay_ten,
            R.id.button_delay_fifteen,
            R.id.button_delay_twenty,
            R.id.button_delay_twenty_five
    })
    void onClickButton(View v) {
        // The button's tag holds the delay value
        long delayTime = Integer.valueOf((String) v.getTag());
        getWorkActivity().showProgress();
        WSOrderLateArrival.request(orderId, delayTime);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            orderId = getArguments().getLong("id");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run after binding, because `toolbar` is assigned during view binding.
        toolbar.attachTo(this);
        toolbar.setTitleRes(R.string.title_late_arrival);
        toolbar.setLeftClickListener(() -> onBackPressed());
    }
}
