/*
 * Shows one order as a small themed box that closes by itself after seven seconds. onCreate sets
 * the dialog theme, binds views, registers on the app bus and starts the countdown, then passes
 * the launching intent to onNewIntent. onNewIntent looks the order up by id and bindOrder fills
 * every row from it. A missing order closes the box at once. Touch handling tracks horizontal
 * speed: a fast swipe dismisses the box, while a slower gesture or tap opens the order in
 * ActivityWork. onDestroy undoes the bus registration, the view bindings and the timer.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import fonts.inflation.context.wrapper.FontContextWrapper;
import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.orders.Order;
import ru.aldera.hivetaxidriverapp.radius.ColorUtils;
import ru.aldera.hivetaxidriverapp.radius.MoneyFormat;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class AOrderMessageBox extends AppCompatActivity {

    /**
     * The bound view fields are package-private, not private, because AOrderMessageBox_ViewBinding
     * in the same package assigns them directly.
     */
    @BindView(R.id.order_row_start_addr)
    TextView orderRowStartAddr;
    @BindView(R.id.order_row_finish_addr)
    TextView orderRowFinishAddr;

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

    @BindView(R.id.order_row_beznal)
    ImageView orderRowBeznal;


    @BindView(R.id.order_row_status_icon)
    ImageView orderRowStatusIcon;
    @BindView(R.id.order_row_status)
    TextView orderRowStatus;

    @BindView(R.id.order_row_client_cost)
    TextView orderRowClientCost;
    @BindView(R.id.order_row_driver_cost)
    TextView orderRowDriverCost;
    @BindView(R.id.order_row_driver_cost_minimum)
    TextView orderRowDriverCostMinimum;

    @BindView(R.id.aomb_list_fare_short_name)
    TextView ordersListFareShortName;

    /**
     * Set by onNewIntent and read on ACTION_UP to build the ActivityWork intent. It stays null
     * when no matching intent arrived or the lookup found nothing.
     */
    private Order currentOrder;

    private Unbinder unbinder;
    /**
     * Gesture state: the tracker lives from ACTION_DOWN until it is recycled on cancel or a fast
     * release. The two maxima are reset on each ACTION_DOWN.
     */
    private VelocityTracker velocityTracker = null;
    private float maxXVelocity = 0;
    private float maxYVelocity = 0;
    private CountDownTimer autoCloseTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView, or the layout
        // inflates with the manifest theme instead.
        setTheme(ServiceLocator.getThemeManager().getDialogThemeRes());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_orders_rowlayout);

        unbinder = ButterKnife.bind(this);

        // Matched by the unregister in onDestroy, so the bus holds no reference to a destroyed
        // box.
        App.instance.getBus().register(this);

        // The countdown starts before the intent is handled. Later intents arriving through
        // onNewIntent do not restart it, so a rebound order closes on the original schedule.
        restartTimer();
        if (getIntent() != null) {
            onNewIntent(getIntent());
        }
    }

    private void restartTimer() {
        // Cancelling first keeps a single live countdown, so an older timer cannot finish the box
        // early.
        if(autoCloseTimer != null)
            autoCloseTimer.cancel();

        // Closes the box on its own after seven seconds
        autoCloseTimer = new CountDownTimer(7000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }
                    public void onFinish() {
                        finish();
                    }
                };

        autoCloseTimer.start();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before any inflation, makes every view this activity
        // inflates go through FontContextWrapper.
        super.attachBaseContext(FontContextWrapper.wrap(newBase));
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only an intent with both the "orderId_box" extra and the action "SHOW_ORDER_MESSAGE"
        // rebinds the box. An intent carrying the extra under any other action is ignored and
        // leaves the current order in place.
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        if (extras.containsKey("orderId_box")) {
            if ("SHOW_ORDER_MESSAGE".equals(intent.getAction())) {
                long orderId = extras.getLong("orderId_box", 0);
                // getById may return null for an unknown id. bindOrder then closes the box instead
                // of showing empty rows.
                currentOrder = ServiceLocator.getDataManager().orders.getById(orderId);
                bindOrder(currentOrder);
            }
        }
    }

    private void bindOrder(Order order)
    {
        if (order == null){
            finish();

        } else {

        // A track distance of exactly 0.0 shows the "by way" text instead of a number. Any other
        // value is shown after MoneyFormat.round with 1 as its second argument.
        if (order.track.distance == 0.0) {
            orderTrackDistance.setText(orderRowClientCost.getContext().getString(R.string.order_info_by_way_));

        } else {
            String dist = String.valueOf(MoneyFormat.round((float) order.track.distance,1));
            orderTrackDistance.setText(dist);
        }

        // Despite its name, this variable holds the finish address, which is written into the
        // finish row below. The start row gets startAddress directly.
        String rowStartAddr = order.finishAddress;
        Context context  = ServiceLocator.getContext();

        // A null or empty finish address falls back to the "no finish address" string. With middle
        // points, "Station" becomes "... Station".
        if (rowStartAddr == null || rowStartAddr.isEmpty()) {
            rowStartAddr = context.getResources().getString(R.string.currentOrdersNoFinishAddr);
        }

        if (order.hasMiddlePoints) {
            rowStartAddr = "... " + rowStartAddr;
        }

            // The theme manager picks one of the two colour resources, and both address rows use
            // the same pick.
            int textMainColorId = ServiceLocator.getThemeManager().pickColor(R.color.text_main, R.color.text_white);

        orderRowFinishAddr.setText(rowStartAddr);
            orderRowStartAddr.setTextColor(loadColor(textMainColorId));
            orderRowFinishAddr.setTextColor(loadColor(textMainColorId));
        orderRowStartAddr.setText(order.startAddress);


        SpannableStringBuilder orderCostDisplayValue = MoneyFormat.formatCost(context, order.cost);

        // Three cases: no cost at all shows the "by way" text. A cost that is null, 0 or formats
        // as "0" hides the client cost view. Anything else is shown and made visible. The first
        // branch never calls setVisibility, so the view keeps its earlier visibility.
        if(!order.hasCost()){
            orderRowClientCost.setText(orderRowClientCost.getContext().getString(R.string.order_info_by_way_));
        } else if (orderCostDisplayValue.toString().equals("0") || order.cost == null || order.cost == 0) {
            orderRowClientCost.setVisibility(View.GONE);
        } else {
            orderRowClientCost.setText(orderCostDisplayValue);
            orderRowClientCost.setVisibility(View.VISIBLE);
        }
        // The text size is only touched when cost is non-null: a cost of 0 gives 14sp, any other
        // value gives 24sp.
        if (order.cost != null) {
            orderRowClientCost.setTextSize(TypedValue.COMPLEX_UNIT_SP,order.cost==0?14:24);
        }

        // With a driver cost, the main row shows it formatted and the minimum row shows the
        // mincost format string filled with the formatted minimum plus the ruble sign. Without
        // one, the main row falls back to the rounded minimum, and the minimum row is always
        // cleared.
        if (order.driverCost != null) {
            orderRowDriverCost.setText(MoneyFormat.formatDriverCost(context, "", order.driverCost));
            if (order.minDriverCost != null) {
                    orderRowDriverCostMinimum.setText(MoneyFormat.toSpanned(String.format(context.getResources()
                                    .getString(R.string.order_list_view_mincost_), MoneyFormat.formatAmount(order.minDriverCost.floatValue()).toString()+ "\u20bd")));
            } else{
                orderRowDriverCostMinimum.setText("");
            }
        } else {
            if (order.minDriverCost != null) {
                orderRowDriverCost.setText(MoneyFormat.formatCost(context, MoneyFormat.roundCost(order.minDriverCost.floatValue())));
            } else {
                orderRowDriverCost.setText("");
            }
            orderRowDriverCostMinimum.setText("");
        }


        // Both driver-cost rows are hidden under the same condition that hides the client cost, so
        // a zero or missing order cost hides all three amounts.
        if (orderCostDisplayValue.toString().equals("0") || order.cost == null || order.cost == 0){
            orderRowDriverCost.setVisibility(View.GONE);
            orderRowDriverCostMinimum.setVisibility(View.GONE);
        } else {
            orderRowDriverCost.setVisibility(View.VISIBLE);
            orderRowDriverCostMinimum.setVisibility(View.VISIBLE);
        }

        // The distance icon is chosen by the distanceToStart flag.
        ioDistanceToStartIcon.setImageResource(order.distanceToStart ? R.drawable.io_distance : R.drawable.v3_ic_distance_from_finish);

        // Statuses 2, 3 and 4 each show a status icon and header text (go, wait, work) and hide
        // the km and supply-distance rows. In those cases the pre-time views are left untouched.
        // Every other status hides the status row and shows pre-time and distance details.
        switch (order.status) {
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

                // Needing confirmation takes priority over preliminary timing: the pre-time row
                // then shows the confirm text in a danger colour, with no icon.
                if (order.needsConfirmation()) {
                    ordersRowPreicon.setVisibility(View.GONE);
                    ordersRowPretime.setVisibility(View.VISIBLE);
                    ordersRowPretime.setText(R.string.order_info_confirm);
                    ordersRowPretime.setTextColor(loadColor(ServiceLocator.getThemeManager()
                            .pickColor(R.color.text_danger, R.color.night_text_danger)));

                } else if (order.isPreliminary) {
                    final String enPretime = order.preTime;
                    final String enPredate = order.preDate;
                    // A pre-time takes priority over a pre-date, each with its own icon. When both
                    // are null, the icon and text keep whatever visibility they had before.
                    if (enPretime != null) {
                        ordersRowPretime.setText(enPretime);
                        ordersRowPreicon.setImageResource(R.drawable.orders_list_time);
                        ordersRowPreicon.setVisibility(View.VISIBLE);
                        ordersRowPretime.setVisibility(View.VISIBLE);

                    } else if (enPredate != null) {
                        ordersRowPretime.setText(enPredate);
                        ordersRowPreicon.setImageResource(R.drawable.orders_list_calendar);
                        ordersRowPreicon.setVisibility(View.VISIBLE);
                        ordersRowPretime.setVisibility(View.VISIBLE);
                    }
                    ordersRowPretime.setTextColor(App.instance.getResources()
                            .getColor(ServiceLocator.getThemeManager().pickColor(R.color.text_extra, R.color.night_text_extra)));

                } else {
                    ordersRowPreicon.setVisibility(View.GONE);
                    ordersRowPretime.setVisibility(View.GONE);
                }

                // An offer status of 2 hides the supply distance and km rows. Otherwise both are
                // shown, and a supply distance of 0 displays "--" instead of a formatted value.
                if (order.getOfferStatus() == 2) {
                    orderRowSupplyDistance.setVisibility(View.GONE);
                    orderRowKm.setVisibility(View.GONE);

                } else {
                    orderRowSupplyDistance.setVisibility(View.VISIBLE);
                    orderRowKm.setVisibility(View.VISIBLE);

                    if (order.supplyDistance == 0) {
                        orderRowSupplyDistance.setText("--");
                    } else {
                        orderRowSupplyDistance.setText(MoneyFormat.formatDistance(order.supplyDistance));
                    }
                }
                break;
        }

        // For non-cash orders the payment icon is shown, with the cashless drawable set only when
        // paymentType is exactly "cashless". The client cost is coloured text_extra directly,
        // without the theme pick used elsewhere.
        if (order.isNonCash()) {
            if ("cashless".equals(order.paymentType)) {
                orderRowBeznal.setImageDrawable(ColorUtils.getDrawable(R.drawable.ic_cash_less));
            }
            orderRowBeznal.setVisibility(View.VISIBLE);
            orderRowClientCost.setTextColor(loadColor(R.color.text_extra));
        } else {
            orderRowBeznal.setVisibility(View.GONE);
        }

            // The fare's short name row appears only when fare and shortName are non-null and the
            // name is non-empty.
            if (order.fare != null && order.fare.shortName != null && order.fare.shortName.length() != 0) {
                ordersListFareShortName.setVisibility(View.VISIBLE);
                ordersListFareShortName.setText(order.fare.shortName);
            } else {
                ordersListFareShortName.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        // Each gesture is classified by its fastest horizontal speed. For example, a move measured
        // at -2500 px/s stores -2500, passes the ±2000 limit and dismisses the box. A gesture that
        // never exceeds 1500 px/s opens the order on release.
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (velocityTracker == null) {
                    // Retrieve a new VelocityTracker object to watch the velocity of a motion.
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    // Reset the velocity tracker back to its initial state.
                    velocityTracker.clear();
                }
                // Add a user's movement to the tracker.
                velocityTracker.addMovement(motionEvent);

                maxXVelocity = 0;
                maxYVelocity = 0;
                break;
            case MotionEvent.ACTION_MOVE:

                // A move with no tracker, as after ACTION_CANCEL or a recycled fast release,
                // dismisses the box instead of measuring.
                if (velocityTracker == null) {
                    finish();
                    return true;
                }

                velocityTracker.addMovement(motionEvent);
                // 1000 ms units make getXVelocity return pixels per second, the unit of the 2000
                // limit below.
                velocityTracker.computeCurrentVelocity(1000);

                float xv = velocityTracker.getXVelocity();
                float yv = velocityTracker.getYVelocity();

                // The horizontal maximum compares magnitudes but keeps the sign, so swipes in
                // either direction count. The vertical maximum only grows with positive values.
                if (Math.abs(xv) > Math.abs(maxXVelocity)) {
                    maxXVelocity = xv;
                }

                if (yv > maxYVelocity) {
                    maxYVelocity = yv;
                }

                if (maxXVelocity > 2000 || maxXVelocity < -2000) {
                    finish();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    // Return a VelocityTracker object back to be re-used by others.
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_UP:

                // The strict limits leave exactly ±2000 in between: such a gesture neither
                // dismissed the box while moving nor opens the order here. It only recycles the
                // tracker.
                if (maxXVelocity < 2000 && maxXVelocity > -2000) {

                    // No fast horizontal swipe: open the order
                    if(currentOrder != null){
                        final Intent intent = new Intent(AOrderMessageBox.this, ActivityWork.class);
                        intent.putExtra("orderId", currentOrder.id);
                        intent.setAction("SHOW_OFFER_ORDER");
                        // CLEAR_TOP clears any activities above an existing ActivityWork in the
                        // task, so that instance is reused to show the order rather than stacking
                        // another copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    finish();
                } else if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        // Every touch is consumed, so the box handles all gestures itself.
        return true;
    }


    @Override
    public void onDestroy() {
        // Unregistering happens before super.onDestroy and unbinding after it. Cancelling the
        // timer stops its onFinish from calling finish() on an already destroyed activity.
        App.instance.getBus().unregister(this);
        super.onDestroy();
        unbinder.unbind();

        if(autoCloseTimer != null)
            autoCloseTimer.cancel();
    }

    /**
     * Resolves a colour resource id to a packed ARGB int for setTextColor, using this activity as
     * the context.
     */
    private int loadColor(int color){
        return ContextCompat.getColor(this, color);
    }
}
