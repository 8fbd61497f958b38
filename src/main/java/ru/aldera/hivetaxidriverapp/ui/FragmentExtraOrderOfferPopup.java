/*
 * Shows a popup for one offered order: its pickup address, distance to the start, route length and
 * tariff short name, plus a progress bar for the time left on the offer. The order is looked up by
 * `orderId` from the shared model on every refresh, and the popup closes itself as soon as the
 * order is gone. `updateOrderInfo` fills the static fields once after creation. `refreshProgress`
 * runs on each `BusUPDSeconds` event and moves the bar, plays alert sounds through `stage`, and
 * closes the popup when the offer no longer applies.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.Order;
import ru.aldera.hivetaxidriverapp.model.RoutePoint;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Route;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Tariff;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.util.FormatUtils;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.orderinfo.FragmentOrderInfo;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentExtraOrderOfferPopup extends BaseFragment {
    /**
     * Read from the "orderId" argument in onActivityCreated; stays 0 if the fragment was created
     * without arguments.
     */
    private long orderId;
    /**
     * Sound sequence for timed offers: 0 plays sound 2 on the first refresh, 1 waits until 10 s
     * have passed and plays sound 3, and 2 plays nothing more.
     */
    private int stage = 0;

    @BindView(R.id.io_confirm_progressbar)
    ProgressBar ioConfirmProgressbar;
    @BindView(R.id.cont_body)
    View contBody;

    @BindView(R.id.io_address_title)
    TextView ioAddrTitle;
    @BindView(R.id.track_distance)
    TextView trackDistance;
    @BindView(R.id.cont_dist_route)
    LinearLayout contDistRoute;
    @BindView(R.id.io_distance_to_start)
    TextView ioDistanceToStart;
    @BindView(R.id.feo_popup_fare_short_name)
    TextView ioFareShortName;

    /*
     ****************************************************************************************
     *
     *      ROUTINE
     *
     ****************************************************************************************
     */

    public static BaseFragment newInstance(long orderId) {
        // The layout is set through BaseFragment rather than inflated here; the order id travels
        // as an argument so it is restored together with the fragment.
        BaseFragment f = new FragmentExtraOrderOfferPopup();
        f.setLayoutRes(R.layout.f_extra_order_offer_popup);
        f.putArgument("orderId", orderId);
        return f;
    }

    private void updateOrderInfo() {
        String tmpvalWs;    // Временная переменная хранения данных

        // A missing order means it was removed from the model, so the popup has nothing to show
        // and closes instead of binding stale data.
        Order order = AppServices.getModel().orders.getOrder(orderId);
        if (order == null) {
            getMainActivity().closePopup();
            return;
        }

        /// Address

        RoutePoint fromAddr = order.getRoutePoints().get(0);    // A
        // Expects at least one route point; point 0 is the pickup. A non-null alias wins over the
        // street address, and a null or empty result falls back to a placeholder string.
        if (fromAddr != null) {
            tmpvalWs = fromAddr.getAddress();
            String abtAdrr = fromAddr.getAlias();
            if (abtAdrr != null)
                tmpvalWs = abtAdrr;

            if (tmpvalWs == null || "".equals(tmpvalWs)) {
                tmpvalWs = getString(R.string.currentOrdersNoFinishAddr);
            }

            ioAddrTitle.setText(tmpvalWs.trim());
        }

        /// Distations
        double routDist = order.distanceToStart;
        // A distance of exactly 0 is treated as unknown, so "not available" is shown instead of a
        // formatted zero.
        if(0==routDist){tmpvalWs = getString(R.string.not_available); }else{
            tmpvalWs = FormatUtils.formatDistance((float)routDist);}
        ioDistanceToStart.setText(tmpvalWs);

        // Route
        WS_Route tmpRoutData = order.route;

        if (tmpRoutData != null) {
            routDist = tmpRoutData.distance;
            // The route container is made visible only for a non-zero distance, and the value is
            // rounded to one decimal, e.g. 12.345 shows as 12.3.
            if (routDist == 0) {
                tmpvalWs = getString(R.string.not_available);
            } else {
                contDistRoute.setVisibility(View.VISIBLE);
                tmpvalWs = Float.toString(FormatUtils.round((float)routDist, 1));

            }
            trackDistance.setText(tmpvalWs);
        }

        WS_Tariff wsTarif = order.tariff;
        String fareTxt = (wsTarif != null) ? wsTarif.shortName : null;
        // Hides the tariff label when there is no tariff or its short name is empty, so no blank
        // badge is left in the layout.
        if (fareTxt != null && fareTxt.length() != 0) {
            ioFareShortName.setVisibility(View.VISIBLE);
            ioFareShortName.setText(fareTxt);
        }
        else
            ioFareShortName.setVisibility(View.GONE);

    }

    private void refreshProgress() {
        Order order = AppServices.getModel().orders.getOrder(orderId);
        if (order == null) {
            getMainActivity().closePopup();
            return;
        }

        // Only a timed offer or an order in status 7 keeps the popup open; anything else closes it
        // on the next tick.
        if (order.status != 7 && !order.isTimedOffer()) {
            getMainActivity().closePopup();
            return;
        }

        long time1, time2;
        // For a timed offer, `interval` starts as time left (deadline minus now). Otherwise it is
        // time elapsed since confirmation started. Values are in milliseconds, as the /1000 below
        // shows.
        if (order.isTimedOffer()) {
            time1 = order.offerDeadline;
            time2 = AppServices.getModel().time.getCurrentTime();
        } else {
            time1 = AppServices.getModel().time.getCurrentTime();
            time2 = order.getConfirmStartTime();
        }

        long interval = time1 - time2;
        // A negative interval means the deadline has passed (timed) or confirmation has not
        // started yet (untimed). Only the timed case is acted on, in the else branch.
        if (interval >= 0) {
            long total;
            if (order.isTimedOffer())
                total = order.offerDuration;
            else
                total = order.getConfirmTimeout();

            // Converts time left into time elapsed so both modes share the formula below. Example:
            // duration 30000, 20000 left → interval 10000 → progress 333 of 1000, remaining 20000.
            if (order.isTimedOffer())
                interval = total - interval;

            float timePercent;
            if (interval > 0)
                timePercent = (float) interval / total;
            else
                timePercent = 0f;

            // Clamps the fraction to 1 so the bar never overflows when elapsed time exceeds the
            // timeout.
            if (timePercent > 1)
                timePercent = 1f;

            int pBarLen = 1000;
            ioConfirmProgressbar.setProgress((int) (timePercent * pBarLen));

            long remaining = total - interval;
            if (remaining < 0)
                remaining = 0;

            int sec = (int) (remaining / 1000);
            int min = sec / 60;
            int hour = min / 60;
            sec = sec % 60;
            min = min % 60;
            hour = hour % 100;

            String sTimer =
                    "" + hour / 10 + hour % 10 + ":" +
                            min / 10 + min % 10 + ":" +
                            sec / 10 + sec % 10;

            if (order.isTimedOffer()) {
                switch (stage) {
                    case 0:
                        AppServices.getSoundPlayer().play(2, false);
                        stage = 1;
                        break;
                    case 1:
                        // `interval` is elapsed time here, so the second sound plays once at least
                        // 10 s of the offer have gone by.
                        if (interval >= 10000) {
                            AppServices.getSoundPlayer().play(3, false);
                            stage = 2;
                        }
                        break;
                }
            }
        } else {
            // A timed offer whose deadline has passed is cleared from the model before closing, so
            // it is not shown again.
            if (order.isTimedOffer()) {
                AppServices.getModel().orders.clearOffer();
                getMainActivity().closePopup();
            }
        }
    }



     /*
     ****************************************************************************************
     *
     *      LIFECYCLE
     *
     ****************************************************************************************
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments the id and the fields stay unset; the per-second refresh still runs
        // with id 0 and closes the popup if no such order exists.
        if (getArguments() == null)
            return;

        orderId = getArguments().getLong("orderId");
        updateOrderInfo();

    }


     /*
     ****************************************************************************************
     *
     *      EVENTS
     *
     ****************************************************************************************
     */


    @OnClick(R.id.feoo_body)
    void hidePopup() {
        getMainActivity().closePopup();
    }

    @OnClick(R.id.cont_body)
    void onContBody() {
        // Opens the full order screen first and then closes this popup on top of it.
        getMainActivity().showFragment(FragmentOrderInfo.newInstance(orderId));
        getMainActivity().closePopup();
    }

    @SuppressWarnings("unused")     // Для otto
    @Subscribe
    public void onBusUPDSeconds(BusUPDSeconds bus) {
        // Called once per `BusUPDSeconds` event; this is the only driver of the countdown and the
        // sound sequence.
        refreshProgress();
    }

}
