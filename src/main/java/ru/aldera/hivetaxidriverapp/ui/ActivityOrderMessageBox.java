/*
 * Shows one order in a short-lived box that closes by itself or responds to touch. onCreate sets
 * the theme, inflates the layout, binds the views, registers with the app bus and starts a
 * 7-second close timer. It then passes its launching intent to onNewIntent, which looks up the
 * order by id in the data store and hands it to bindOrder to fill the views. A fast horizontal
 * swipe only closes the box, while a tap also opens ActivityWork for the order. onDestroy undoes
 * the registration, the view binding and the timer.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.Order;
import ru.aldera.hivetaxidriverapp.util.FormatUtils;
import ru.aldera.hivetaxidriverapp.util.DrawableUtils;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public final class ActivityOrderMessageBox extends AppCompatActivity {
    /**
     * Obtained or cleared on ACTION_DOWN, and recycled and set to null after a swipe release or on
     * ACTION_CANCEL; if it is null during ACTION_MOVE, no DOWN was seen, so the box closes.
     */
    private VelocityTracker velocityTracker = null;
    /**
     * Reset to zero on each ACTION_DOWN; it keeps the fastest horizontal velocity of the gesture
     * in pixels per second, with its sign, and decides between swipe and tap.
     */
    private float maxVelocityX = 0;
    private float maxVelocityY = 0;

    /**
     * Set by onNewIntent from the data store lookup and null if no order was found; ACTION_UP
     * reads its id to open the order.
     */
    private Order order;

    /**
     * Only one timer is kept: startCloseTimer cancels any earlier one, and onDestroy cancels the
     * last.
     */
    private CountDownTimer closeTimer;

    private Unbinder unbinder;

    /**
     * Package-private so ActivityOrderMessageBox_ViewBinding can assign these views; they are null
     * again after unbind in onDestroy.
     */
    @BindView(R.id.io_distance_to_start_icon)
    ImageView ioDistanceToStartIcon;
    @BindView(R.id.io_track_distance)
    TextView orderTrackDistance;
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
    @BindView(R.id.order_row_driver_cost_minimum)
    TextView orderRowDriverCostMinimum;
    @BindView(R.id.order_row_status_icon)
    ImageView orderRowStatusIcon;
    @BindView(R.id.order_row_status)
    TextView orderRowStatus;
    @BindView(R.id.aomb_list_fare_short_name)
    TextView ordersListFareShortName;

    /**
     * A null order closes the box at once. Each call rewrites text and visibility for most views,
     * so a second order from onNewIntent overwrites the first.
     */
    private void bindOrder(Order order) {
        if (order == null) {
            finish();
            return;
        }

        double distanceInMeters = order.track.distance;
        // A zero track distance shows the by-way text; otherwise FormatUtils.round with 1 as its
        // second argument produces the number shown.
        if (distanceInMeters == 0) {
            orderTrackDistance.setText(orderRowClientCost.getContext().getString(R.string.order_info_by_way_));
        } else {
            String distance = Float.toString(FormatUtils.round(((float) distanceInMeters), 1));
            orderTrackDistance.setText(distance);
        }

        String finishAddress = order.finishAddress;
        if (finishAddress == null || finishAddress.isEmpty())
            finishAddress = getResources().getString(R.string.currentOrdersNoFinishAddr);
        // Intermediate points are marked with a leading ellipsis, so "Airport" becomes "...
        // Airport"; this also applies to the no-finish-address text.
        if (order.hasIntermediatePoints) {
            finishAddress = "... " + finishAddress;
        }

        int fieldTextColorId = AppServices.themes().pickColor(R.color.text_main, R.color.text_white);
        orderRowFinishAddr.setText(finishAddress);
        orderRowStartAddr.setTextColor(ContextCompat.getColor(this, fieldTextColorId));
        orderRowFinishAddr.setTextColor(ContextCompat.getColor(this, fieldTextColorId));

        orderRowStartAddr.setText(order.startAddress);
        String clientCostString = FormatUtils.formatClientCost(order.clientCost).toString();
        // formatClientCost yielding "-1" hides the client cost. Otherwise the text is built from a
        // symbol chosen by costType, then the amount, then the rouble sign: "fixed" with "500"
        // gives the fixed symbol + "500₽". Any other costType adds no symbol.
        if ("-1".equals(clientCostString)) {
            orderRowClientCost.setVisibility(View.GONE);
        } else {
            String costVisualisationSymbol;
            switch (order.costType) {
                case "minimum":
                    costVisualisationSymbol = getString(R.string.order_cost_type_symbol_minimum);
                    break;
                case "fixed":
                    costVisualisationSymbol = getString(R.string.order_cost_type_symbol_fixed);
                    break;
                case "approximate":
                    costVisualisationSymbol = getString(R.string.order_cost_type_symbol_approximate);
                    break;
                default:
                    costVisualisationSymbol = "";
                    break;
            }
            String costString = costVisualisationSymbol + clientCostString + "\u20BD";
            orderRowClientCost.setText(costString);
        }
        orderRowClientCost.setTypeface(Typeface.DEFAULT_BOLD);

        BigDecimal fare = order.fare;
        BigDecimal driverCost = order.driverCost;
        if (fare != null) {
            // A zero fare makes the client cost 14sp and any other fare 24sp; a null fare leaves
            // the size from the layout.
            orderRowClientCost.setTextSize(TypedValue.COMPLEX_UNIT_SP, fare.intValue() == 0 ? 14 : 24);
        }
        // With a driver cost, that cost is shown and any minimum cost goes on the second line.
        // Without one, the minimum cost, if present, moves into the main driver cost field and the
        // second line is cleared.
        if (driverCost != null) {
            orderRowDriverCost.setText(FormatUtils.formatDriverCost("", driverCost.floatValue()));
            if (order.driverMinCost != null) {
                String mincost = String.format(getResources().getString(R.string.order_list_view_mincost_), FormatUtils.formatAmount(order.driverMinCost.floatValue()).toString() + "\u20BD");
                orderRowDriverCostMinimum.setText(FormatUtils.toStyled(mincost));
            } else {
                orderRowDriverCostMinimum.setText("");
            }
        } else {
            if (order.driverMinCost != null) {
                orderRowDriverCost.setText(FormatUtils.withCurrency(FormatUtils.formatPrice(order.driverMinCost.floatValue())));
            } else {
                orderRowDriverCost.setText("");
            }
            orderRowDriverCostMinimum.setText("");
        }
        // A client cost formatted as exactly "0" hides both driver cost views; any other value,
        // including "-1", shows them.
        if (clientCostString.equals("0")) {
            orderRowDriverCost.setVisibility(View.GONE);
            orderRowDriverCostMinimum.setVisibility(View.GONE);
        } else {
            orderRowDriverCost.setVisibility(View.VISIBLE);
            orderRowDriverCostMinimum.setVisibility(View.VISIBLE);
        }

        orderRowDriverCost.setTypeface(Typeface.DEFAULT_BOLD);
        orderRowDriverCostMinimum.setTypeface(Typeface.DEFAULT_BOLD);

        ioDistanceToStartIcon.setImageResource((order.isDistanceToStart) ? R.drawable.io_distance : R.drawable.v3_ic_distance_from_finish);

        // States 2, 3 and 4 show a status icon and header and hide the supply distance with its
        // unit. Every other state hides the status and shows the pre-order line and supply
        // distance instead.
        switch (order.state) {
            case 2:
                orderRowStatusIcon.setVisibility(View.VISIBLE);
                orderRowStatusIcon.setImageResource(R.drawable.orders_list_assigned_client_current);
                orderRowStatus.setVisibility(View.VISIBLE);

                orderRowStatus.setText(R.string.order_work_header_go);
                orderRowKm.setVisibility(View.GONE);
                orderRowSupplyDistance.setVisibility(View.GONE);

                break;
            case 3:
                orderRowStatusIcon.setVisibility(View.VISIBLE);
                orderRowStatusIcon.setImageResource(R.drawable.orders_list_adress_client_current);
                orderRowStatus.setVisibility(View.VISIBLE);
                orderRowStatus.setText(R.string.order_work_header_wait);
                orderRowKm.setVisibility(View.GONE);
                orderRowSupplyDistance.setVisibility(View.GONE);

                break;
            case 4:
                orderRowStatusIcon.setVisibility(View.VISIBLE);
                orderRowStatusIcon.setImageResource(R.drawable.orders_list_work_current);
                orderRowStatus.setVisibility(View.VISIBLE);
                orderRowStatus.setText(R.string.order_work_header_work);
                orderRowKm.setVisibility(View.GONE);
                orderRowSupplyDistance.setVisibility(View.GONE);
                break;
            default:
                orderRowStatusIcon.setVisibility(View.GONE);
                orderRowStatus.setVisibility(View.GONE);
                orderRowKm.setVisibility(View.VISIBLE);
                orderRowSupplyDistance.setVisibility(View.VISIBLE);

                // A needed confirmation takes precedence over preliminary time and is shown in the
                // danger colour with no icon.
                if (order.needsConfirmation()) {
                    ordersRowPreicon.setVisibility(View.GONE);
                    ordersRowPretime.setVisibility(View.VISIBLE);
                    ordersRowPretime.setText(R.string.order_info_confirm);
                    ordersRowPretime.setTextColor(ContextCompat.getColor(this, R.color.text_danger));

                } else if (order.isPreliminary) {
                    String orderTime = order.preliminaryTime;
                    String orderDatetime = order.preliminaryDate;

                    // A time is preferred over a date. If both are null, the pre-order icon and
                    // text keep whatever visibility and content they had before, and only the text
                    // colour changes.
                    if (orderTime != null) {
                        ordersRowPretime.setText(orderTime);
                        ordersRowPreicon.setImageResource(R.drawable.orders_list_time);
                        ordersRowPreicon.setVisibility(View.VISIBLE);
                        ordersRowPretime.setVisibility(View.VISIBLE);
                    } else if (orderDatetime != null) {
                        ordersRowPretime.setText(orderDatetime);
                        ordersRowPreicon.setImageResource(R.drawable.orders_list_calendar);
                        ordersRowPreicon.setVisibility(View.VISIBLE);
                        ordersRowPretime.setVisibility(View.VISIBLE);
                    }
                    ordersRowPretime.setTextColor(ContextCompat.getColor(this, AppServices.themes().pickColor(R.color.text_extra, R.color.night_text_extra)));
                } else {
                    ordersRowPreicon.setVisibility(View.GONE);
                    ordersRowPretime.setVisibility(View.GONE);
                }

                // Supply mode 2 hides the supply distance entirely; in other modes a distance of
                // exactly 0 shows "--" in place of a formatted value.
                if (order.supplyMode() == 2) {
                    orderRowSupplyDistance.setVisibility(View.GONE);
                    orderRowKm.setVisibility(View.GONE);
                } else {
                    orderRowSupplyDistance.setVisibility(View.VISIBLE);
                    orderRowKm.setVisibility(View.VISIBLE);
                    if (order.supplyDistance == 0.0f) {
                        orderRowSupplyDistance.setText("--");
                    } else {
                        orderRowSupplyDistance.setText(FormatUtils.formatDistance(order.supplyDistance));
                    }
                }
                break;
        }

        // Non-cash orders show the payment icon and recolour the client cost. The icon is replaced
        // only for the "cashless" payment type, and other non-cash types keep the layout's
        // drawable.
        if (order.isNonCash()) {
            if ("cashless".equals(order.paymentType)) {
                orderRowBeznal.setImageDrawable(DrawableUtils.getDrawable(R.drawable.ic_cash_less));
            }
            orderRowBeznal.setVisibility(View.VISIBLE);
            orderRowClientCost.setTextColor(ContextCompat.getColor(this, R.color.text_extra));
        } else {
            orderRowBeznal.setVisibility(View.GONE);
        }

        // The fare short name appears only when the tariff and its short name exist and the name
        // is non-empty.
        if (order.tariff != null && order.tariff.shortName != null && order.tariff.shortName.length() != 0) {
            ordersListFareShortName.setVisibility(View.VISIBLE);
            ordersListFareShortName.setText(order.tariff.shortName);
        } else {
            ordersListFareShortName.setVisibility(View.GONE);
        }
    }

    /**
     * Cancelling first keeps a single pending close. The 1000 ms ticks do nothing; only onFinish
     * matters.
     */
    private void startCloseTimer() {
        if (closeTimer != null) {
            closeTimer.cancel();
        }
        // close the box automatically after 7 seconds
        closeTimer = new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Skips a second finish when a swipe or tap has already closed the box.
                if (!isFinishing()) {
                    finish();
                }
            }
        };

        closeTimer.start();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its fonts to views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views pick it up.
        setTheme(AppServices.themes().getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_orders_rowlayout);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout.
        unbinder = ButterKnife.bind(this);
        AppServices.bus().register(this);

        // The timer starts only here. onNewIntent does not restart it, so a later order shown in
        // the same box still closes at the first deadline.
        startCloseTimer();
        if (getIntent() != null) {
            // The first intent goes through the same checks and lookup as later ones.
            onNewIntent(getIntent());
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer here stops its onFinish from calling finish on a destroyed
        // activity; the views are unbound only after super.onDestroy.
        AppServices.bus().unregister(this);
        super.onDestroy();
        unbinder.unbind();
        if (closeTimer != null) {
            closeTimer.cancel();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        if (!bundle.containsKey("orderId_box")) {
            return;
        }

        String action = intent.getAction();
        if (!"SHOW_ORDER_MESSAGE".equals(action)) {
            return;
        }

        long orderId = bundle.getLong("orderId_box", 0);
        // An id with no matching order sets order to null, and bindOrder then closes the box.
        order = AppServices.dataStore().orders.findById(orderId);
        bindOrder(order);
    }

    // A fast horizontal swipe dismisses the box; a tap opens the order.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventAction = event.getActionMasked();
        switch (eventAction) {
            // Each new gesture starts with a fresh or cleared tracker and zeroed peaks.
            case MotionEvent.ACTION_DOWN: {
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
                maxVelocityX = 0.0f;
                maxVelocityY = 0.0f;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    finish();
                    return true;
                }
                velocityTracker.addMovement(event);
                // Units of 1000 give pixels per second, so the ±2000 limits below are 2000 px/s.
                // For example, a move measured at -2500 px/s closes the box during the drag.
                velocityTracker.computeCurrentVelocity(1000);
                float currentXVelocity = velocityTracker.getXVelocity();
                float currentYVelocity = velocityTracker.getYVelocity();
                // Starting from zero and only growing in magnitude, this holds the peak horizontal
                // velocity of the current gesture, keeping its sign.
                if (Math.abs(currentXVelocity) > Math.abs(maxVelocityX)) {
                    maxVelocityX = currentXVelocity;
                }
                if (currentYVelocity > maxVelocityY) {
                    maxVelocityY = currentYVelocity;
                }
                if (maxVelocityX > 2000.0f || maxVelocityX < -2000.0f) {
                    finish();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A release after a fast horizontal movement counts as a swipe: it frees the
                // tracker and neither opens the order nor reaches the finish below.
                if (maxVelocityX >= 2000.0f || maxVelocityX <= -2000.0f) {
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }
                // A tap opens ActivityWork with the order id and the SHOW_OFFER_ORDER action.
                // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance. The box
                // closes even when no order is loaded.
                if (order != null) {
                    Intent intent = new Intent(this, ActivityWork.class);
                    intent.putExtra("orderId", order.id);
                    intent.setAction("SHOW_OFFER_ORDER");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                finish();
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }

        // Every touch event is consumed, including those after the box has been asked to finish.
        return true;
    }
}
