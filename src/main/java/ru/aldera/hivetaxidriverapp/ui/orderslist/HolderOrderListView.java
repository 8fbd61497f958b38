/*
 * Renders one order as a row in the orders list and keeps its status timer running. The
 * constructor inflates the row and binds its views; bindOrder then fills the row from an Order
 * and, for statuses 2, 3 and 4, calls startCountdown. startCountdown draws the seconds and arms a
 * one-second timer whose finish calls refreshOrderStatus. That method reloads the order by id from
 * the session and calls startCountdown again, so the text refreshes once a second. The public
 * orderId and the countDownTimer field are shared state that lets a recycled row drop timers left
 * over from an earlier order.
 */
package ru.aldera.hivetaxidriverapp.ui.orderslist;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.Order;
import ru.aldera.hivetaxidriverapp.model.TimeFormatter;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Route;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Tariff;
import ru.aldera.hivetaxidriverapp.util.FormatUtils;
import ru.aldera.hivetaxidriverapp.util.DrawableUtils;
import ru.aldera.hivetaxidriverapp.util.FontUtils;
import ru.aldera.hivetaxidriverapp.ui.order.CountdownFormatter;
import ru.aldera.hivetaxidriverapp.ui.views.CostView;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * Holds the views of one order row; one instance is paired with one inflated item view and is
 * rebound whenever the list shows a different order in it.
 */
public final class HolderOrderListView
{
    /**
     * Root of the inflated item_order layout; the countdown loop only continues while this view
     * has a handler.
     */
    public final View itemView;

    /**
     * Filled by ButterKnife.bind in the constructor; these fields are package-private so the
     * binding class in the same package can assign them.
     */
    @BindView(R.id.order_info_dt_supply_distance)
    TextView orderRowSupplyDistance;

    @BindView(R.id.order_row_km)
    TextView orderRowKm;

    @BindView(R.id.order_info_dt_preicon)
    ImageView ordersRowPreicon;

    @BindView(R.id.order_info_dt_pretime)
    TextView ordersRowPretime;

    @BindView(R.id.order_row_start_addr)
    TextView orderRowStartAddr;

    @BindView(R.id.order_row_finish_addr)
    TextView orderRowFinishAddr;

    @BindView(R.id.order_row_beznal)
    ImageView orderRowBeznal;

    @BindView(R.id.order_row_client_cost)
    TextView orderRowClientCost;

    @BindView(R.id.order_row_driver_cost)
    TextView orderRowDriverCost;

    @BindView(R.id.current_orders_row)
    LinearLayout currentOrdersRow;

    @BindView(R.id.order_row_status_icon)
    ImageView orderRowStatusIcon;

    @BindView(R.id.order_cost_modifier)
    ImageView orderCostModifier;

    @BindView(R.id.order_row_status)
    TextView orderRowStatus;

    @BindView(R.id.orders_list_fare_short_name)
    TextView ordersListFareShortName;

    @BindView(R.id.order_row_tariff_type)
    ImageView orTariffType;

    @BindView(R.id.io_distance_to_start_icon)
    ImageView ioDistanceToStartIcon;

    @BindView(R.id.cont_distanse_to_start)
    LinearLayout contDistanseToStart;

    @BindView(R.id.cont_distanse_route)
    LinearLayout contDistanseRoute;

    @BindView(R.id.io_track_distance)
    TextView trackDistance;

    @BindView(R.id.rub_client_cost)
    CostView rubClientCost;
    /**
     * May be null, in which case bindOrder never schedules the reset of the new-order highlight.
     */
    private final OrderListAdapter adapter;
    /**
     * The latest one-second timer from startCountdown; older timers compare themselves with it on
     * finish and stop once replaced.
     */
    private CountDownTimer countDownTimer = null;

    /**
     * Id of the order currently shown; refreshOrderStatus ignores callbacks carrying a different
     * id, which happens after the row is rebound to another order.
     */
    public long orderId;

    /**
     * Inflates item_order with attachToRoot false, so the container supplies layout parameters but
     * the view is not added to it here.
     */
    public HolderOrderListView(OrderListAdapter adapter, ViewGroup container) {
        this.adapter = adapter;
        itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_order, container, false);

        // Must run before any bound field is used, because it fills the @BindView fields from
        // itemView.
        ButterKnife.bind(this, itemView);

        FontUtils.applyFont(orderRowStartAddr, orderRowFinishAddr);
    }

    /**
     * Clears the order's isNew flag three seconds later and asks the adapter to redraw, so the
     * next bindOrder picks the normal background. Interval equals duration, so onTick does no
     * work; each bind of a still-new order starts another such timer.
     */
    private void scheduleNewFlagReset(Order order) {
        if (adapter == null) {
            return;
        }

        new CountDownTimer(3000L, 3000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // empty
            }

            @Override
            public void onFinish() {
                if (order == null) {
                    return;
                }
                order.isNew = false;
                // Redrawing the list rebinds this row, and since isNew is now false no further
                // reset is scheduled.
                adapter.notifyDataSetChanged();
            }
        }.start();
    }

    public void bindOrder(Order order) {
        // A null order leaves the row showing whatever it showed before.
        if (order == null) {
            return;
        }
        // Set before any countdown starts, because the timers launched below are matched against
        // this id.
        orderId = order.id;

        if (order.isNew) {
            scheduleNewFlagReset(order);
        }

        // New orders get a highlighted background and others the normal one; pick receives a day
        // and a night resource for each case.
        int colorId = order.isNew ? AppServices.theme().pick(R.drawable.order_new, R.drawable.night_order_new)
                : AppServices.theme().pick(R.drawable.order_normal, R.drawable.night_order_normal);
        currentOrdersRow.setBackgroundResource(colorId);

        String finishAddr = order.finishAddress;
        // A null or empty finish address falls back to a placeholder string; a leading "... " then
        // marks orders with waypoints.
        if (finishAddr == null || finishAddr.isEmpty()) {
            finishAddr = itemView.getResources().getString(R.string.currentOrdersNoFinishAddr);
        }
        if (order.hasWaypoints) {
            finishAddr = "... " + finishAddr;
        }
        orderRowFinishAddr.setText(finishAddr.trim());

        String startAddr = order.startAddress;
        orderRowStartAddr.setText(startAddr.trim());

        WS_Tariff tariff = order.tariff;

        orderCostModifier.setVisibility(order.hasCostModifier() ? View.VISIBLE : View.GONE);
        CharSequence clientCost = FormatUtils.formatCost(order.clientCost);

        String clientCostStr = clientCost.toString();
        // A formatted cost of "-1" hides both the number and the currency view; otherwise a symbol
        // chosen by costType is prefixed to the number.
        if ("-1".equals(clientCostStr)) {
            orderRowClientCost.setVisibility(View.GONE);
            rubClientCost.setVisibility(View.GONE);
        } else {
            orderRowClientCost.setVisibility(View.VISIBLE);
            rubClientCost.setVisibility(View.VISIBLE);
            String prefix = "";

            // A cost type other than the three listed leaves the prefix empty, so only the number
            // is shown.
            switch (order.costType) {
                case "approximate":
                    prefix = itemView.getContext().getString(R.string.order_cost_type_symbol_approximate);
                    break;

                case "fixed":
                    prefix = itemView.getContext().getString(R.string.order_cost_type_symbol_fixed);
                    break;

                case "minimum":
                    prefix = itemView.getContext().getString(R.string.order_cost_type_symbol_minimum);
                    break;
            }
            clientCostStr = prefix + clientCostStr;
            orderRowClientCost.setText(clientCostStr);
        }
        // Tariff type id 1 selects the fixed-cost icon; any other id, or a missing tariff, selects
        // the taximeter icon.
        final int tariffTypIconId = (tariff != null && tariff.getTypeId() == 1)
                ? R.drawable.order_with_fixedcost
                : R.drawable.order_with_taximeter;
        orTariffType.setImageResource(tariffTypIconId);

        final int suplyDistanseIconId;
        if (order.distanceToRoute) {
            suplyDistanseIconId = R.drawable.v3_ic_distance_to_route;
        } else {
            suplyDistanseIconId = R.drawable.v3_ic_distance_from_finish;
        }
        ioDistanceToStartIcon.setImageResource(suplyDistanseIconId);

        CharSequence driverCost = FormatUtils.formatDriverCost(order);

        // Keeps the driver cost on one line at most four ems wide, cutting overflow with an
        // ellipsis at the end.
        orderRowDriverCost.setMaxLines(1);
        orderRowDriverCost.setMaxEms(4);
        orderRowDriverCost.setEllipsize(TextUtils.TruncateAt.END);
        orderRowDriverCost.setText(driverCost);

        TimeFormatter timeFormatter = AppServices.session().timeFormatter;

        // Statuses 2, 3 and 4 show a status label and a live timer in the pretime view; any other
        // status shows pre-order or confirmation info and the supply distance instead.
        switch (order.status) {
            case 2: {
                orderRowStatusIcon.setVisibility(View.VISIBLE);
                orderRowStatusIcon.setImageResource(R.drawable.orders_list_assigned_client_current);

                orderRowStatus.setVisibility(View.VISIBLE);
                orderRowStatus.setText(R.string.order_work_header_go);

                contDistanseToStart.setVisibility(View.GONE);
                contDistanseRoute.setVisibility(View.VISIBLE);

                final long now = timeFormatter.currentTimeMillis();
                final long time = order.supplyTime.getMillis();
                // Integer division truncates toward zero: a supply time 1500 ms ahead gives 1
                // second, while 900 ms ahead gives 0, which takes the overdue branch and shows 0
                // in the danger colour.
                long seconds = (time - now) / 1000;

                if (seconds > 0) {
                    startCountdown(orderId, (int) seconds, true);
                } else {
                    startCountdown(orderId, 0, false);
                }

                break;
            }

            case 3: {
                orderRowStatusIcon.setVisibility(View.VISIBLE);
                orderRowStatusIcon.setImageResource(R.drawable.orders_list_adress_client_current);
                orderRowStatus.setVisibility(View.VISIBLE);
                orderRowStatus.setText(R.string.order_work_header_wait);
                contDistanseToStart.setVisibility(View.GONE);
                contDistanseRoute.setVisibility(View.VISIBLE);

                final long now = timeFormatter.currentTimeMillis();
                final long time = order.supplyTime.getMillis();
                // Once supply time has passed the sign is flipped to show how long the wait has
                // lasted: 90 s late gives secondsAfter -90, shown as 90 in the danger colour.
                long secondsAfter = (time - now) / 1000;

                if (secondsAfter > 0) {
                    startCountdown(orderId, (int) secondsAfter, true);
                } else {
                    startCountdown(orderId, -(int) secondsAfter, false);
                }
                break;
            }

            case 4: {
                orderRowStatusIcon.setVisibility(View.VISIBLE);
                orderRowStatusIcon.setImageResource(R.drawable.orders_list_work_current);
                orderRowStatus.setVisibility(View.VISIBLE);
                orderRowStatus.setText(R.string.order_work_header_work);
                contDistanseToStart.setVisibility(View.GONE);
                contDistanseRoute.setVisibility(View.GONE);

                final long now = timeFormatter.currentTimeMillis();
                final long time = order.workStartTime.getMillis();
                // Counts elapsed time since work started, always in the link colour;
                // refreshOrderStatus clamps a negative value to zero on the next tick.
                final int seconds = (int)((now - time) / 1000);

                startCountdown(orderId, seconds, true);
                break;
            }

            default: {
                orderRowStatusIcon.setVisibility(View.GONE);
                orderRowStatus.setVisibility(View.GONE);
                contDistanseToStart.setVisibility(View.VISIBLE);
                contDistanseRoute.setVisibility(View.VISIBLE);

                // pre-order time or confirm
                if (order.needsConfirmation()) {
                    // Confirmation takes precedence over pre-order info; the left margin of 3 is
                    // in pixels, while the top offset is converted from dp.
                    ordersRowPretime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)ordersRowPretime.getLayoutParams();
                    layoutParams.setMargins(3, FormatUtils.dpToPx(-1), 0, 0);

                    ordersRowPreicon.setVisibility(View.GONE);
                    ordersRowPretime.setVisibility(View.VISIBLE);
                    ordersRowPretime.setText(R.string.order_info_confirm);

                    // The danger colour marks that the order is waiting for confirmation.
                    int color = resolveColor(AppServices.theme().pick(R.color.text_danger, R.color.night_text_danger));
                    ordersRowPretime.setTextColor(color);
                } else if (order.isPreorder) {
                    final String prestartTm = order.preorderTime;
                    final String prestartDistance = order.preorderInfo;
                    // When the R.bool.isPlanshet resource is true, the text size and margins from
                    // the layout are left unchanged.
                    final boolean isPlanshet = itemView.getResources().getBoolean(R.bool.isPlanshet);
                    // Pre-order time wins over pre-order info when both are set.
                    if (prestartTm != null) {
                        if (!isPlanshet) {
                            ordersRowPretime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)ordersRowPretime.getLayoutParams();
                            layoutParams.setMargins(3, FormatUtils.dpToPx(-3), 0, 0);
                        }
                        ordersRowPretime.setText(prestartTm);
                        ordersRowPreicon.setVisibility(View.VISIBLE);
                        ordersRowPretime.setVisibility(View.VISIBLE);
                    } else if (prestartDistance != null) {
                        if (!isPlanshet) {
                            ordersRowPretime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ordersRowPretime.getLayoutParams();
                            layoutParams.setMargins(3, FormatUtils.dpToPx(-1), 0, 0);
                        }
                        ordersRowPretime.setText(prestartDistance);
                        ordersRowPreicon.setVisibility(View.VISIBLE);
                        ordersRowPretime.setVisibility(View.VISIBLE);
                    }
                    // Applied whichever of time or info was shown, tinting both the icon and the
                    // text in the pre-order colour.
                    colorId = AppServices.theme().pick(R.color.bg_heder_preorder, R.color.bg_night_preorder);
                    int color = resolveColor(colorId);
                    ordersRowPretime.setTextColor(color);
                    DrawableUtils.tint(ordersRowPreicon, colorId);
                } else {
                    ordersRowPreicon.setVisibility(View.GONE);
                    ordersRowPretime.setVisibility(View.GONE);
                }

                // distance to start
                if (order.supplyMode() == 2) {
                    // Supply mode 2 hides the distance-to-start block; in other modes it is shown,
                    // and a zero distance is rendered as the by-the-way text instead of a number.
                    contDistanseToStart.setVisibility(View.GONE);
                    contDistanseRoute.setVisibility(View.VISIBLE);
                } else {
                    contDistanseToStart.setVisibility(View.VISIBLE);
                    contDistanseRoute.setVisibility(View.VISIBLE);
                    final float distance = order.supplyDistance;
                    if (distance == 0) {
                        orderRowSupplyDistance.setText(orderRowClientCost.getContext().getString(R.string.order_info_by_way_));
                    } else {
                        orderRowSupplyDistance.setText(FormatUtils.formatDistance(distance));
                    }
                }
                break;
            }
        }

        // track distance
        final WS_Route track = order.route;
        // Runs after the status switch, so a missing route hides the route block whatever the
        // switch chose.
        if (track == null) {
            contDistanseRoute.setVisibility(View.GONE);
        } else {
            if (track.distance == 0) {
                trackDistance.setText(orderRowClientCost.getContext().getString(R.string.order_info_by_way_));
            } else {
                // Rounded to one decimal by FormatUtils.round and printed with Float.toString, not
                // through the distance formatter used for the supply distance.
                final String s = Float.toString(FormatUtils.round((float) track.distance, 1));
                trackDistance.setText(s);
            }
        }

        // non-cash payment
        if (order.isNonCash()) {
            Drawable paymentIcon;
            // Only paymentType "cashless" gets the cashless icon; other non-cash types get the
            // card icon, and non-cash cost text takes a different colour from cash orders.
            if ("cashless".equals(order.paymentType)) {
                paymentIcon = DrawableUtils.getDrawable(R.drawable.ic_cash_less);
            } else {
                paymentIcon = DrawableUtils.getDrawable(R.drawable.v3_ic_cr_card);
            }
            orderRowBeznal.setImageDrawable(paymentIcon);
            orderRowBeznal.setVisibility(View.VISIBLE);
            orderRowClientCost.setTextColor(resolveColor(R.color.bg_card));
            rubClientCost.setTextColor(resolveColor(R.color.bg_card));
        } else {
            orderRowBeznal.setVisibility(View.GONE);
            orderRowClientCost.setTextColor(resolveColor(R.color.bg_good));
            rubClientCost.setTextColor(resolveColor(R.color.bg_good));
        }

        // fare short name
        if (tariff == null || tariff.shortName == null || tariff.shortName.length() == 0) {
            // Hidden when the tariff or its short name is null or empty.
            ordersListFareShortName.setVisibility(View.GONE);
        } else {
            ordersListFareShortName.setVisibility(View.VISIBLE);
            ordersListFareShortName.setText(tariff.shortName);
        }
    }

    /**
     * Converts a colour resource id to a colour value using the row's context.
     */
    private int resolveColor(int id) {
        return ContextCompat.getColor(itemView.getContext(), id);
    }

    /**
     * One step of the countdown loop: re-reads the order from the session so status changes show
     * up on the next tick. The loop ends, because startCountdown is not called, when the row now
     * shows another order, the order is no longer found, or its status is not 2, 3 or 4.
     */
    private void refreshOrderStatus(long orderId) {
        if (orderId != this.orderId) {
            return;
        }

        Order order = AppServices.session().orders.findById(orderId);
        if (order == null) {
            return;
        }

        final TimeFormatter timeFormatter = AppServices.session().timeFormatter;
        switch (order.status) {
            case 2:
            {
                final long now = timeFormatter.currentTimeMillis();
                final long time = order.supplyTime.getMillis();
                long seconds = (time - now) / 1000;

                if (seconds > 0) {
                    startCountdown(orderId, (int) seconds, true);
                } else {
                    startCountdown(orderId, 0, false);
                }
                break;
            }

            case 3:
            {
                final long now = timeFormatter.currentTimeMillis();
                final long time = order.supplyTime.getMillis();
                long secondsAfter = (time - now) / 1000;

                if (secondsAfter > 0) {
                    startCountdown(orderId, (int) secondsAfter, true);
                } else {
                    startCountdown(orderId, -(int) secondsAfter, false);
                }
                break;
            }

            case 4:
            {
                final long now = timeFormatter.currentTimeMillis();
                final long time = order.workStartTime.getMillis();
                long seconds = (now - time) / 1000;

                // Clamps to zero so a work start later than the current time shows 0 rather than a
                // negative count.
                if (seconds < 0) {
                    seconds = 0;
                }

                startCountdown(orderId, (int) seconds, true);
                break;
            }
        }
    }

    /**
     * Draws secondsRemain into the pretime view and arms a single one-second timer whose finish
     * calls refreshOrderStatus, which calls back here; isClockedDown true selects the link colour,
     * false the danger colour.
     */
    private void startCountdown(long orderId, int secondsRemain, boolean isClockedDown) {
        // The pre-order icon is hidden because the pretime view now holds the timer text.
        ordersRowPreicon.setVisibility(View.GONE);
        ordersRowPretime.setVisibility(View.VISIBLE);

        final int colorId = isClockedDown
                ? AppServices.theme().pick(R.color.text_link, R.color.night_text_link)
                : AppServices.theme().pick(R.color.text_danger, R.color.night_text_danger);
        int color = resolveColor(colorId);
        ordersRowPretime.setTextColor(color);

        CountdownFormatter.format(secondsRemain, null, ordersRowPretime);

        // Storing the timer before starting it lets a newer call replace it, which silences this
        // one in onFinish.
        countDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // empty
            }

            @Override
            public void onFinish() {
                // A timer replaced by a later startCountdown call ends here, so only one refresh
                // chain runs per row.
                if (countDownTimer != this) {
                    return;
                }

                // getHandler returns null while the view is not attached to a window, so the loop
                // stops once the row leaves the screen; a later bindOrder starts it again.
                if (itemView.getHandler() != null) {
                    refreshOrderStatus(orderId);
                }
            }
        };
        countDownTimer.start();
    }
}
