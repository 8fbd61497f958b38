/*
 * Shows the end-of-trip summary for one order and leads it to completion. newInstance packs the
 * order id, payment type and taximeter results into arguments, and onCreate reads them back.
 * onActivityCreated asks for a server re-estimate, and each BusOrderReestimate reply fills the
 * totals, bonus rows, check items, payment block and route, then reveals the body. An edited sum
 * comes back as BusCorrectSum and is turned into a difference from the first total, which triggers
 * a new estimate. The action button either completes the order or opens the bonus dialog.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldera.lib.tariff.TaximeterFsmState;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.util.List;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.TimeFormatter;
import ru.aldera.hivetaxidriverapp.model.Order;
import ru.aldera.hivetaxidriverapp.model.RoutePoint;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.ResultCheckItem;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_OrderReestimate;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderComplete;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderReestimate;
import ru.aldera.hivetaxidriverapp.domain.bus.BusCorrectSum;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderReestimate;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved;
import ru.aldera.hivetaxidriverapp.core.taximetr.CostResult;
import ru.aldera.hivetaxidriverapp.util.FormatUtils;
import ru.aldera.hivetaxidriverapp.util.DrawableUtils;
import ru.aldera.hivetaxidriverapp.ui.ActivityWork;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.orderinfo.HOrderInfoAddress2;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentOrderWorkFinish extends BaseFragment {
    @BindView(R.id.total_value)
    TextView totalValue;
    @BindView(R.id.body_finish_info)
    View bodyFinishInfo;
    @BindView(R.id.bonus_value)
    TextView bonusValue;
    @BindView(R.id.bonus_container)
    View bonusContainer;
    @BindView(R.id.i_o_beznal)
    View beznalCont;
    @BindView(R.id.owf_list_info)
    LinearLayout owfListInfo;
    @BindView(R.id.owf_list_total_usedBonuses)
    LinearLayout listTotalUsedBonuses;
    @BindView(R.id.owf_list_route)
    LinearLayout contRoute;
    @BindView(R.id.owf_action_button)
    TextView owfActionButton;

    @BindView(R.id.separator_address)
    View separatorAddress;

    @BindView(R.id.f_o_w_edit)
    View wEdit;
    @BindView(R.id.loyalty_container)
    View loyaltyContainer;
    @BindView(R.id.loyalty_value)
    TextView loyaltyValue;
    @BindView(R.id.cashLessOrderInfoText)
    TextView cashLessOrderInfoText;
    @BindView(R.id.icCashLessOrderInfo)
    ImageView icCashLessOrderInfo;
    @BindView(R.id.toolbar_fragment_order_work_finish)
    Toolbar mToolbar;

    /**
     * Latest estimate reply; null until the first one arrives, and only that handler's call chain
     * reads it.
     */
    private WS_OrderReestimate reestimate;
    private long orderId;
    /**
     * ride is restored from arguments in onCreate; rideCont may be null because newInstance
     * accepts a null second result.
     */
    private CostResult ride;
    private CostResult rideCont;

    /**
     * originalCost holds the first toPay and is never replaced; currentCost follows each reply;
     * reestimateCost is the difference sent with every request and stays null until the sum is
     * edited.
     */
    private BigDecimal originalCost;
    private BigDecimal currentCost;
    private BigDecimal correctedCost;
    private BigDecimal usedBonuses;
    private BigDecimal reestimateCost;

    private String paymentType;

    /**
     * Copies tariff, modifier, fixed cost, options, ride cost and prepaid flag from the stored
     * order onto ride before serializing it. The order must exist, because its fields are read
     * without a check. Each taximeter state is stored under its own key and reattached in
     * onCreate.
     */
    public static BaseFragment newInstance(long orderId, CostResult ride, CostResult rideCont) {
        Order order = AppServices.getInstance().orders.getOrder(orderId);

        ride.tariffId = order.tariffId;
        ride.costModifier = order.costModifier;
        ride.fixedCost = order.fixedCost;
        ride.options = order.options;
        ride.rideCost = order.rideCost;
        ride.prepaid = order.isPrepaid();

        BaseFragment f = new FragmentOrderWorkFinish();
        f.putArgument("id", orderId);
        f.putArgument("paymentType", order.paymentType);
        f.putArgument("ride", ride.toJson());
        f.putArgument("rideMoney", ride.taximeterState);
        f.putArgument("rideCont", rideCont == null ? null : rideCont.toJson());
        f.putArgument("rideContMoney", rideCont == null ? null : rideCont.taximeterState);
        f.setLayout(R.layout.v3_f_order_work_finish);
        return f;
    }

    /**
     * Yields corrected minus original: original 500 and corrected 600 take the first branch and
     * give 100, while original 500 and corrected 450 take the second and give -50. The branch is
     * chosen by integer parts only.
     */
    @Nullable
    private BigDecimal getCostDifference() {
        if (originalCost == null || currentCost == null)
            return null;

        if (originalCost.intValue() < correctedCost.intValue())
            return correctedCost.subtract(originalCost);

        return originalCost.subtract(correctedCost).negate();
    }

    /**
     * Rebuilds the route rows from the stored order, skipping null points; nothing is drawn if the
     * order is gone. A non-empty custom start address is written into the first RoutePoint object
     * itself.
     */
    private void fillRoute() {
        Order order = AppServices.getInstance().orders.getOrder(orderId);
        if (order == null)
            return;

        List<RoutePoint> orderRoute = order.getRoute();
        contRoute.removeAllViews();

        for (int i = 0; i < orderRoute.size(); i++) {
            RoutePoint point = orderRoute.get(i);
            if (point == null)
                continue;
            if (i == 0) {
                if (order.customStartAddress != null && order.customStartAddress.length() != 0) {
                    point.address = order.customStartAddress;
                }
            }
            HOrderInfoAddress2 addressView = new HOrderInfoAddress2(contRoute, point, order.addressMode, true, false);
            contRoute.addView(addressView.rootView);
        }
        // With a single point, an extra row built from a null point follows it.
        if (orderRoute.size() == 1) {
            HOrderInfoAddress2 addressView = new HOrderInfoAddress2(contRoute, null, order.addressMode, true, false);
            contRoute.addView(addressView.rootView);
        }
    }

    /**
     * cashless shows the cash-less icon and text, cash hides the block, and any other value falls
     * to the card icon and card text.
     */
    private void updatePaymentInfo() {
        switch (paymentType) {
            case "cashless":
                icCashLessOrderInfo.setImageDrawable(DrawableUtils.getDrawable(R.drawable.ic_cash_less));
                cashLessOrderInfoText.setText(R.string.contrag_cost);
                beznalCont.setVisibility(View.VISIBLE);
                break;
            case "cash":
                beznalCont.setVisibility(View.GONE);
                break;
            default:
                icCashLessOrderInfo.setImageDrawable(DrawableUtils.getDrawable(R.drawable.v3_ic_card));
                cashLessOrderInfoText.setText(R.string.contrag_cost_card);
                beznalCont.setVisibility(View.VISIBLE);
                break;
        }

        String totalVal = FormatUtils.formatMoney(reestimate.toPay) + " \u20BD";
        totalValue.setText(totalVal);
    }

    /**
     * Adds one row per check item with its cost in rubles. The edit button shows only when the
     * edit mode is not NO and ride is not edit-locked.
     */
    private void fillOrderInfo() {
        owfListInfo.removeAllViews();

        TimeFormatter.EditMode isSum = AppServices.getInstance().settings.getEditCostMode();
        wEdit.setVisibility(!isSum.equals(TimeFormatter.EditMode.NO) && !this.ride.editLocked ? View.VISIBLE : View.GONE);
        separatorAddress.setVisibility(View.VISIBLE);

        for (ResultCheckItem item : this.reestimate.check) {
            String price = FormatUtils.formatMoney(item.cost) + " \u20BD";

            V3HOrderOption option = new V3HOrderOption(owfListInfo, item.title, price, 0, false);

            owfListInfo.addView(option.rootView);
        }

        updatePaymentInfo();
        fillRoute();
    }

    @Override
    public boolean onBackPressed() {
        getNavigator().returnToOrder(orderId);
        return true;
    }

    /**
     * Passes the current difference, which is null unless the sum was edited.
     */
    public void sendOrderComplete() {
        WSOrderComplete.request(orderId, ride, rideCont, reestimateCost);
    }

    /**
     * No correction exists yet, so the first request carries a null reestimateCost.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getNavigator().showProgress();
        WSOrderReestimate.request(orderId, ride, rideCont, reestimateCost);
    }

    /**
     * The new estimate comes back through onBusWSOrderReestimate, which redraws the screen.
     */
    @Subscribe
    public void onBusCorrectSumm(BusCorrectSum event) {
        correctedCost = event.correctedCost;
        reestimateCost = getCostDifference();
        WSOrderReestimate.request(orderId, ride, rideCont, reestimateCost);
    }

    /**
     * Events for other orders are ignored.
     */
    @Subscribe
    public void onBusOrderRemoved(BusOrderRemoved event) {
        if (event.orderId == orderId) {
            getNavigator().closeFragment(this);
        }
    }

    /**
     * Because originalCost is set only from the first reply, every later correction is measured
     * against the first quoted total. Bonus rows are cleared on each reply and rebuilt only when
     * bonuses are non-zero. The body is shown last, after every list is filled.
     */
    @Subscribe
    public void onBusWSOrderReestimate(BusOrderReestimate event) {
        reestimate = event.wsOrderReestimate;

        if (originalCost == null)
            originalCost = reestimate.toPay;

        currentCost = reestimate.toPay;
        usedBonuses = reestimate.usedBonuses;

        String totalVal = FormatUtils.formatMoney(reestimate.toPay) + " \u20BD";
        totalValue.setText(totalVal);

        listTotalUsedBonuses.removeAllViews();

        // Если использованы бонусы, выводим полную сумму и сумму бонусов
        if (reestimate.usedBonuses.floatValue() != 0) {
            String totalSum = FormatUtils.formatMoney(reestimate.total) + " \u20BD";
            V3HOrderOption totalSumOption = new V3HOrderOption(listTotalUsedBonuses, getString(R.string.finish_info_total), totalSum, 0, false);
            listTotalUsedBonuses.addView(totalSumOption.rootView);

            String bonuses = FormatUtils.formatMoney(reestimate.usedBonuses) + " \u20BD";
            V3HOrderOption bonusesOption = new V3HOrderOption(listTotalUsedBonuses, getString(R.string.finish_info_bonuses), bonuses, 0, false);
            listTotalUsedBonuses.addView(bonusesOption.rootView);
        }

        this.fillOrderInfo();
        getNavigator().hideProgress();
        bodyFinishInfo.setVisibility(View.VISIBLE);
    }

    /**
     * A ride with a null or zero cost, or a prepaid one, completes at once. Otherwise the bonus
     * dialog receives the used bonuses and current total.
     */
    @OnClick(R.id.owf_action_button)
    void onCheckActionButtonClicked() {
        if (ride.rideCost == null || ride.rideCost == 0 || ride.prepaid) {
            sendOrderComplete();
        } else {
            getNavigator().showBonusDialog(usedBonuses, currentCost);
        }
    }

    /**
     * With no arguments every field keeps its default, and ride stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            return;
        }
        orderId = getArguments().getLong("id");
        paymentType = getArguments().getString("paymentType");
        ride = CostResult.fromJson(getArguments().getString("ride"));
        ride.taximeterState = (TaximeterFsmState) getArguments().getSerializable("rideMoney");
        if (getArguments().containsKey("rideCont")) {
            rideCont = CostResult.fromJson(getArguments().getString("rideCont"));
            rideCont.taximeterState = (TaximeterFsmState) getArguments().getSerializable("rideContMoney");
        }
    }

    /**
     * Setting zero here makes the action button complete the order without the bonus dialog.
     */
    public void setRideCost(float cost) {
        ride.rideCost = cost;
    }

    /**
     * Both totals come from estimate replies, so the dialog shows the first and the latest
     * figures.
     */
    @OnClick(R.id.f_o_w_edit)
    void onEditCost() {
        getNavigator().showEditCostDialog(originalCost.toString(), currentCost.toString(), ride.editLocked);
    }

    /**
     * The total shrinks uniformly to fit one line. In the toolbar, the left button acts as back
     * and the right one calls the host activity, which must be an ActivityWork for the cast to
     * succeed.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(totalValue, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        totalValue.setMaxLines(1);

        Toolbar toolbar = mToolbar;
        toolbar.attachTo(this);
        toolbar.setTitleRes(R.string.owf_header);
        toolbar.setLeftClickListener(this::onBackPressed);
        toolbar.setRightClickListener(() -> ((ActivityWork) requireActivity()).showCallsDialog());
        toolbar.setRightIcon(R.drawable.ic_phone);
    }
}
