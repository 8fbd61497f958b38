/*
 * Shows the finishing screen of an order, with the final price, check items, bonus totals, payment
 * type and route, and lets the driver correct the cost or complete the order. newInstance copies
 * tariff, options, services, zone and sum from the stored order onto the ride and packs both rides
 * into arguments, which onCreate restores. onActivityCreated shows progress and requests a
 * reestimate. The result arrives on the bus in onBusWSOrderReestimate, which fills every list and
 * reveals the body. A corrected sum from BusCorrectSumm becomes a cost difference and a new
 * reestimate request, and that same difference is sent with the completion request.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.os.Bundle;
import android.support.v4.widget.TextViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldera.lib.tariff.TaximeterFsmState;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusCorrectSumm;
import ru.aldera.hivetaxidriverapp.bus.BusOnOptionButtonPressed;
import ru.aldera.hivetaxidriverapp.bus.BusOrderRemoved;
import ru.aldera.hivetaxidriverapp.bus.BusWSOrderReestimate;
import ru.aldera.hivetaxidriverapp.network.WSOrderComplete;
import ru.aldera.hivetaxidriverapp.network.WSOrderReestimate;
import ru.aldera.hivetaxidriverapp.network.models.ResultCheckItem;
import ru.aldera.hivetaxidriverapp.network.models.WS_OrderReestimate;
import ru.aldera.hivetaxidriverapp.orders.CheckState;
import ru.aldera.hivetaxidriverapp.orders.Order;
import ru.aldera.hivetaxidriverapp.orders.RoutePoint;
import ru.aldera.hivetaxidriverapp.radius.ColorUtils;
import ru.aldera.hivetaxidriverapp.radius.MoneyFormat;
import ru.aldera.hivetaxidriverapp.trips.Ride;
import ru.aldera.hivetaxidriverapp.ui.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.orderinfo.HOrderInfoAddress2;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class V3FOrderWorkFinish extends BaseFragment {

    @BindView(R.id.cashLessOrderInfoText)
    TextView cashLessOrderInfoText;
    @BindView(R.id.icCashLessOrderInfo)
    ImageView icCashLessOrderInfo;
    @BindView(R.id.f_o_w_edit)
    View wEdit;
    @BindView(R.id.total_value)
    TextView totalValue;
    @BindView(R.id.owf_list_info)
    LinearLayout owfListInfo;
    @BindView(R.id.owf_list_total_usedBonuses)
    LinearLayout listTotalUsedBonuses;
    @BindView(R.id.bonus_container)
    View bonusContainer;
    @BindView(R.id.body_finish_info)
    View bodyFinishInfo;
    @BindView(R.id.bonus_value)
    TextView bonusValue;
    @BindView(R.id.loyalty_container)
    View loyaltyContainer;
    @BindView(R.id.loyalty_value)
    TextView loyaltyValue;
    @BindView(R.id.i_o_beznal)
    View beznalCont;
    @BindView(R.id.owf_list_route)
    LinearLayout contRoute;
    @BindView(R.id.owf_action_button)
    TextView owfActionButton;
    @BindView(R.id.separator_adress)
    View separatorAdress;
    /**
     * First toPay received from a reestimate, kept as the baseline that every later correction is
     * measured against.
     */
    private BigDecimal initialCost;
    private long orderId;
    private BigDecimal toPay;
    private BigDecimal usedBonuses;
    private String paymentType;
    /**
     * Corrected cost minus initialCost. It is null until a correction arrives and is sent as-is
     * with reestimate and completion requests.
     */
    private BigDecimal costDiff;
    private WS_OrderReestimate reestimate;
    private Ride ride;
    private Ride rideCont;
    private BigDecimal correctedCost;

    /**
     * Mutates the passed ride with the stored order's data before serializing it. Ride money
     * travels as a separate serializable argument and is reattached in onCreate. A null rideCont
     * is passed as null arguments.
     */
    public static BaseFragment newInstance(long orderId, Ride ride, Ride rideCont) {
        Order order = ServiceLocator.getInstance().orderStore.getOrder(orderId);
        ride.tariff = order.tariff;
        ride.options = order.options;
        ride.services = order.services;
        ride.zone = order.zone;
        ride.sum = order.sum;
        ride.sumConfirmed = order.isSumConfirmed();
        return new V3FOrderWorkFinish().withArg("id", orderId).withArg("paymentType", order.paymentType).withArg("ride", ride.toJson()).withArg("rideMoney", ride.money).withArg("rideCont", rideCont != null ? rideCont.toJson() : null).withArg("rideContMoney", rideCont != null ? rideCont.money : null).withLayout(R.layout.v3_f_order_work_finish);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        if (getArguments() != null) {
            orderId = getArguments().getLong("id");
            paymentType = getArguments().getString("paymentType");
            ride = Ride.fromJson(getArguments().getString("ride"));
            ride.money = (TaximeterFsmState) getArguments().getSerializable("rideMoney");
            // rideCont is rebuilt only when its key is present; otherwise it stays null for the
            // later requests.
            if (getArguments().containsKey("rideCont")) {
                rideCont = Ride.fromJson(getArguments().getString("rideCont"));
                rideCont.money = (TaximeterFsmState) getArguments().getSerializable("rideContMoney");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        getNavigator().showProgress();
        // costDiff is still null here, so the first estimate carries no correction.
        WSOrderReestimate.request(orderId, ride, rideCont, costDiff);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextViewCompat.b(this.totalValue, 1);
        this.totalValue.setMaxLines(1);
    }

    @Override
    public boolean onBackPressed() {
        // Returns to the work screen of the same order and reports the back press as handled.
        getNavigator().showOrderWork(this.orderId);
        return true;
    }

    @OnClick(R.id.f_o_w_edit)
    public void onEditCost() {
        // Hands the baseline cost, the current amount to pay and the ride's fixed-cost flag to the
        // edit screen. Both amounts are set only once a reestimate has arrived.
        getNavigator().showEditCost(this.initialCost.toString(), this.toPay.toString(), Boolean.valueOf(this.ride.fixedCost));
    }

    @OnClick(R.id.owf_action_button)
    public void onCheckActionButtonClicked() {
        // An unconfirmed nonzero sum goes through the bonus payment screen first. For example, sum
        // 150 with sumConfirmed false opens that screen, while a null, zero or confirmed sum
        // completes the order directly.
        if (ride.sum != null && ride.sum != 0 && !(ride.sumConfirmed)) {
            getNavigator().showBonusPayment(usedBonuses, toPay);
        } else {
            completeOrder();
        }
    }

    @OnClick(R.id.toolbar_action_button)
    public void onToolbarActionButtonClicked() {
        onBackPressed();
    }

    private void addRouteViews() {
        Order order = ServiceLocator.getInstance().orderStore.getOrder(orderId);
        // When the order is no longer in the store, the route list is left as it was.
        if (order != null) {
            List<RoutePoint> points = order.getRoutePoints();
            contRoute.removeAllViews();
            HOrderInfoAddress2 addrView;
            for (int i = 0; i < points.size(); i++) {
                RoutePoint point = points.get(i);
                if (point != null) {
                    // Only index 0 takes order.firstAddress, and only when it is non-empty. Null
                    // points are skipped but still count toward the index.
                    if (i == 0 && order.firstAddress != null && order.firstAddress.length() != 0) {
                        point.address = order.firstAddress;
                    }
                    addrView = new HOrderInfoAddress2(contRoute, point, order.addressFormat, true, false);
                    contRoute.addView(addrView.view);
                }
            }

            // A one-point route gets a second row built from a null point, so such a route shows
            // two rows.
            if (points.size() == 1) {
                addrView = new HOrderInfoAddress2(contRoute, null, order.addressFormat, true, false);
                contRoute.addView(addrView.view);
            }
        }
    }

    @OnClick(R.id.phone_number)
    public void onOpenOptionsMenuClicked() {
        App.instance.getBus().post(new BusOnOptionButtonPressed());
    }

    @Subscribe
    public void onBusOrderRemoved(BusOrderRemoved ev) {
        // Events for other orders are ignored; only the matching order closes this screen.
        if (ev.orderId == orderId) {
            getNavigator().closeFragment(this);
        }
    }

    @Subscribe
    public void onBusCorrectSumm(BusCorrectSumm event) {
        this.correctedCost = event.correctedCost;
        // The difference is measured from the first estimate, not the previous one, because
        // initialCost is set once.
        costDiff = calcCostDiff();

        WSOrderReestimate.request(orderId, ride, rideCont, costDiff);
    }

    @Subscribe
    public void onBusWSOrderReestimate(BusWSOrderReestimate event) {
        this.reestimate = event.wsOrderReestimate;
        String finalCost = formatPrice(this.reestimate.toPay);

        // Set only on the first estimate, so reestimates that follow a correction leave the
        // baseline unchanged.
        if (this.initialCost == null) {
            this.initialCost = this.reestimate.toPay;
        }
        this.toPay = this.reestimate.toPay;
        this.usedBonuses = this.reestimate.usedBonuses;

        this.totalValue.setText(finalCost);

        // Cleared on each reestimate so that repeated results do not stack rows.
        listTotalUsedBonuses.removeAllViews();

        float bonusCost = Float.valueOf(reestimate.bigDecimalToString(reestimate.usedBonuses));
        // The two bonus rows (total, then bonuses used) appear only when some bonuses were
        // applied. usedBonuses passes through its string form into a float for formatting.
        if (bonusCost != 0.0f) {
            String totalCost = reestimate.bigDecimalToString(reestimate.total);
            float totalValueCost = Float.valueOf(totalCost);
            String formattedTotalValueCost = formatAmount(totalValueCost);

            V3HOrderOption optionTotal = new V3HOrderOption(listTotalUsedBonuses, getString(R.string.finish_info_total), formattedTotalValueCost, 0, false);
            listTotalUsedBonuses.addView(optionTotal.view);

            String formattedAmount = formatAmount(bonusCost);

            V3HOrderOption option = new V3HOrderOption(listTotalUsedBonuses, getString(R.string.finish_info_bonuses), formattedAmount, 0, false);
            listTotalUsedBonuses.addView(option.view);
        }


        // Progress is hidden and the body shown only after the lists are built, so the body stays
        // hidden until the first estimate.
        updateInfoList();
        getNavigator().hideProgress();

        this.bodyFinishInfo.setVisibility(View.VISIBLE);
    }

    public void setRideSum(float sum) {
        // Changes the branch taken by the action button and the sum sent with later requests.
        ride.sum = sum;
    }

    public void completeOrder() {
        // costDiff is null when the driver never corrected the cost.
        WSOrderComplete.request(orderId, ride, rideCont, costDiff);
    }

    private void updateInfoList() {

        owfListInfo.removeAllViews();

        CheckState state = ServiceLocator.getInstance().settings.getCheckState();
        boolean hasFixedCost = ride.fixedCost;
        // The edit control is shown only when the check state is not NO and the ride has no fixed
        // cost.
        wEdit.setVisibility(!state.equals(CheckState.NO) && !hasFixedCost ? View.VISIBLE : View.GONE);


        // Adds one row per check item, with each cost formatted the same way as the bonus rows.
        for (ResultCheckItem item : reestimate.check) {
            String costStr = reestimate.bigDecimalToString(item.cost);
            float value = Float.valueOf(costStr);
            String formattedAmount = formatAmount(value);

            V3HOrderOption option = new V3HOrderOption(owfListInfo, item.title, formattedAmount, 0, false);
            owfListInfo.addView(option.view);
        }

        // Payment and route views are rebuilt on every reestimate, after the check rows.
        updatePaymentView();

        addRouteViews();
    }

    private String formatAmount(float amount) {

        // The float becomes an amount string, is normalized, and is then passed through
        // MoneyFormat.format and suffixed with the ruble sign.
        String amountWithFraction = MoneyFormat.toAmountString(amount, false);

        String resultText = MoneyFormat.normalize(amountWithFraction);
        String formattedAmount = String.format("%s %s", MoneyFormat.format(resultText), "₽");

        return formattedAmount;
    }

    private String formatPrice(BigDecimal cost) {
        return String.format("%s %s", MoneyFormat.format(cost), "₽");
    }

    private void updatePaymentView() {
        // The payment type decides the block. cash hides it, cashless shows the cashless icon and
        // text, and any other value shows the card icon and text. A null paymentType makes the
        // switch throw NullPointerException.
        switch (paymentType) {
        case "cash":
            beznalCont.setVisibility(View.GONE);
            break;
        case "cashless":
            icCashLessOrderInfo.setImageDrawable(ColorUtils.getDrawable(R.drawable.ic_cash_less));
            cashLessOrderInfoText.setText(R.string.contrag_cost);
            beznalCont.setVisibility(View.VISIBLE);
            break;
        default:
            icCashLessOrderInfo.setImageDrawable(ColorUtils.getDrawable(R.drawable.v3_ic_card));
            cashLessOrderInfoText.setText(R.string.contrag_cost_card);
            beznalCont.setVisibility(View.VISIBLE);
            break;
        }

        String finalCost = formatPrice(reestimate.toPay);

        totalValue.setText(finalCost);
    }

    // Difference between the corrected cost and the first estimated cost; null until the first estimate arrives.
    private BigDecimal calcCostDiff() {
        if (null == initialCost || null == toPay) return null;

        // Both branches yield correctedCost minus initialCost. Initial 500 and corrected 600 give
        // 100; initial 500 and corrected 450 give -(500-450) = -50. The intValue comparison only
        // picks the branch. correctedCost is set by onBusCorrectSumm just before the call.
        return initialCost.intValue() < correctedCost.intValue() ? correctedCost.subtract(initialCost) : initialCost.subtract(correctedCost).negate();
    }

}
