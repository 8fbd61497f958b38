/*
 * Runs the driver's in-progress screen for a single order, chosen by the id passed in the fragment
 * arguments. It reads the order from the shared data store each time, then refreshes the toolbar,
 * address texts, timers and ride metrics on bus events and on the per-second tick. Menu actions
 * move the order forward by sending web-service requests and showing loading; the result events
 * hide loading and redraw. Ride cost, distance and idle time come from the trip trackers kept in
 * OrderSelection, and the last computed state is cached on the order. A map fragment of the user's
 * chosen kind is placed in a child container.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusAddressFindNearest;
import ru.aldera.hivetaxidriverapp.bus.BusOrderDecline;
import ru.aldera.hivetaxidriverapp.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.bus.BusUpdateOrderStatusResult;
import ru.aldera.hivetaxidriverapp.bus.BusUpdateOrders;
import ru.aldera.hivetaxidriverapp.network.WSMethodOrdersDischarging;
import ru.aldera.hivetaxidriverapp.network.WSOrderArrived;
import ru.aldera.hivetaxidriverapp.network.WSOrderDecline;
import ru.aldera.hivetaxidriverapp.network.WSOrderEditRoute;
import ru.aldera.hivetaxidriverapp.network.WSOrderUnderway;
import ru.aldera.hivetaxidriverapp.network.models.WS_Address;
import ru.aldera.hivetaxidriverapp.network.models.WS_AddressPoint;
import ru.aldera.hivetaxidriverapp.orders.Order;
import ru.aldera.hivetaxidriverapp.orders.RoutePoint;
import ru.aldera.hivetaxidriverapp.orders.TimeFormat;
import ru.aldera.hivetaxidriverapp.radius.MoneyFormat;
import ru.aldera.hivetaxidriverapp.revers_geocode.ReverseGeocoder;
import ru.aldera.hivetaxidriverapp.trips.OrderSelection;
import ru.aldera.hivetaxidriverapp.trips.TripState;
import ru.aldera.hivetaxidriverapp.trips.TripTracker;
import ru.aldera.hivetaxidriverapp.ui.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.order.addaddress.AddAddrActivity;
import ru.aldera.hivetaxidriverapp.ui.order.addaddress.AdressMapsAbstract;
import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;
import ru.aldera.hivetaxidriverapp.yandex_google_maps.FGoogleMaps;
import ru.aldera.hivetaxidriverapp.yandex_google_maps.FOsmMaps;
import ru.aldera.hivetaxidriverapp.yandex_google_maps.FYandexMaps;
import ru.aldera.hivetaxidriverapp.yandex_google_maps.MapHost;

/**
 * Every view binding below must be bound before onActivityCreated runs, because that method and
 * each bus handler write straight into these views.
 */
public final class FTaximetrHive extends BaseFragment implements MapHost {

    @BindView(R.id.owm_address_type)
    TextView vAddressType;

    @BindView(R.id.owm_toolbar)
    ToolbarV1 vToolbar;

    @BindView(R.id.owm_address)
    TextView vAddress;

    @BindView(R.id.owm_button_delay)
    View vDelay;

    @BindView(R.id.owm_button_idle)
    View vIdleButton;

    @BindView(R.id.owm_button_idle_icon)
    ImageView vIdleIcon;

    @BindView(R.id.owm_button_idle_time)
    TextView vIdleTime;

    @BindView(R.id.owm_menu)
    View vMenu;

    @BindView(R.id.owm_menu_cancel_order)
    TextView vMenuCancelButton;

    @BindView(R.id.owm_menu_action)
    TextView vMenuActionButton;

    @BindView(R.id.owm_menu_ride_items)
    View vMenuRideItems;

    @BindView(R.id.owm_menu_rel)
    TextView vMenuRel;

    @BindView(R.id.order_cancel)
    FrameLayout vOrderCancel;

    @BindView(R.id.owm_ride_time)
    TextView vRideTime;

    @BindView(R.id.owm_ride_dist)
    TextView vRideDist;

    @BindView(R.id.owm_ride_speed)
    TextView vRideSpeed;

    @BindView(R.id.owm_rel_placement)
    View vReleaseOrderPlacement;

    @BindView(R.id.owm_rel_adress_start)
    TextView vReleaseOrderAddress;

    @BindView(R.id.cont_name_disallow_contractor)
    LinearLayout disallowContractor;

    /**
     * Set once in onCreate from the "id" argument and used as the key for every store lookup, trip
     * lookup and request in this fragment.
     */
    private long orderId;
    /**
     * Set only by checkDistanceToPoint and read right after it in onAddPoint. It is true when the
     * fix is more than 150 m from the last route point.
     */
    private boolean nearPoint = false;

    /**
     * Pairs with onCreate, which reads the same "id" key back. Any other way of creating the
     * fragment leaves orderId at 0.
     */
    public static BaseFragment newInstance(long orderId) {
        return new FTaximetrHive().withArgument("id", orderId).withLayout(R.layout.f_order_work_map);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.orderId = getArguments().getLong("id");
        }
    }

    /**
     * The toolbar is set up before the status icons and addresses are drawn, because both of those
     * write into it. The map comes last because it only adds a child fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupToolbar(vToolbar, true, "");
        vToolbar.setTitleGravity(Gravity.CENTER);
        vToolbar.setSubtitleGravity(Gravity.CENTER);
        vToolbar.setTitleTypeface(Typeface.DEFAULT_BOLD);
        updateToolbarStatusIcons();
        updateAddressViews();

        setupMap();
    }


    /**
     * Map type 0 selects the Google fragment, 1 the OSM fragment and 2 the Yandex fragment. Each
     * is tagged with this fragment's name and given the order id.
     */
    private void setupMap() {
        Fragment container = null;
        switch (ServiceLocator.getPrefs().getMapType()) {
            case 0:
                container = FGoogleMaps.createForOrder(orderId, "FTaximetrHive");
                break;
            case 1:
                container = FOsmMaps.createForOrder(orderId, "FTaximetrHive");
                break;
            case 2:
                container = FYandexMaps.createForOrder(orderId, "FTaximetrHive");
                break;
            // Any other stored map type leaves container null, so no map is added and the
            // container stays empty.
            default:
                break;
        }

        // Committing while allowing state loss means this does not throw if it runs after the
        // activity has saved its state. A map added then may be lost on restore.
        if (container != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.owm_mapadress_cont_maps, container)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * For status 4 the icons are left exactly as they were; the same happens when the order is
     * missing.
     */
    private void updateToolbarStatusIcons() {
        Order order = ServiceLocator.getDataStore().orders.getOrder(orderId);
        if (order != null && order.status != 4) {
            vToolbar.clearIcons();

            vToolbar.setSmsIcon(R.drawable.sms_disabled_vector);
            // smsStatus 1 or 2 shows the sent icon, 3 shows the delivered icon, and any other
            // value shows not-sent. This overwrites the disabled icon set just above.
            switch (order.smsStatus) {
                case 1:
                case 2:
                    vToolbar.setSmsIcon(R.drawable.sms_sent_vector);
                    break;
                case 3:
                    vToolbar.setSmsIcon(R.drawable.sms_delivered_vector);
                    break;
                default:
                    vToolbar.setSmsIcon(R.drawable.sms_not_sent_vector);
            }

            // callStatus -1 shows the never-called icon, 0 shows success, and every other value
            // shows failed.
            switch (order.callStatus) {
                case -1:
                    vToolbar.setCallIcon(R.drawable.call_never_vector);
                    break;
                case 0:
                    vToolbar.setCallIcon(R.drawable.call_success_vector);
                    break;
                default:
                    vToolbar.setCallIcon(R.drawable.call_failed_vector);
            }
        }
    }

    /**
     * The contractor-disallowed banner is updated for any found order. The address text then
     * depends on whether the order is in status 4.
     */
    private void updateAddressViews() {
        Order order = ServiceLocator.getDataStore().orders.getOrder(orderId);
        if (order != null) {
            disallowContractor.setVisibility(order.contractorDisallowed ? View.VISIBLE : View.GONE);
            List<RoutePoint> points = order.getRoutePoints();
            if (order.status != 4) {
                vAddressType.setText(R.string.work_map_adr_start);
                // The route must hold at least one point, otherwise get(0) throws. A point's name
                // is shown when present, and its address otherwise.
                RoutePoint point = points.get(0);
                String text = point.getName();
                if (text == null) {
                    text = point.getAddress();
                }
                vAddress.setText(text);
            } else {
                vAddressType.setText(R.string.work_map_arr_adr);
                // A single-point route has no destination, so a fixed city string is shown
                // instead.
                if (points.size() == 1) {
                    vAddress.setText(R.string.work_map_adress_city);
                } else {
                    List<String> addresses = new ArrayList<>();
                    // Starts at index 1 to skip the first point. For points [A, B, C] the text is
                    // B and C on two lines.
                    for (int i = 1; i < points.size(); i++) {
                        RoutePoint point = points.get(i);
                        String text = point.getName();
                        if (text == null) {
                            text = point.getAddress();
                        }
                        addresses.add(text);
                    }
                    vAddress.setText(TextUtils.join("\n", addresses));
                }
            }
        }
    }

    /**
     * Redraws whatever order finished its status update, since the event is not filtered by id.
     */
    @Subscribe
    public void onBusUpdateOrderStatusResult(BusUpdateOrderStatusResult e) {
        updateToolbarStatusIcons();
        updateAddressViews();
    }

    /**
     * Only events whose id set includes this order cause a redraw.
     */
    @Subscribe
    public void onBusUpdateOrder(BusUpdateOrders e) {
        if (e.ids.contains(orderId)) {
            updateToolbarStatusIcons();
            updateAddressViews();
        }
    }

    /**
     * Runs from onResume and on every BusUPDSeconds event, so the toolbar countdowns and ride
     * metrics refresh each tick while the fragment listens to the bus.
     */
    private void updateTimers() {
        Order order = ServiceLocator.getDataStore().orders.getOrder(orderId);
        if (order != null) {
            switch (order.status) {
                case 2:
                    vIdleButton.setVisibility(View.GONE);
                    vDelay.setVisibility(View.GONE);
                    // The delay button appears only once the delay deadline has passed (delaySec
                    // <= 0) and stays hidden when no deadline is set.
                    if (order.delayDeadline != null) {
                        long delaySec = (order.delayDeadline.getMillis() - App.clock.now()) / 1000;
                        vDelay.setVisibility(delaySec <= 0 ? View.VISIBLE : View.GONE);
                    }

                    // A positive difference is time left until plannedEnd, shown in the good
                    // colour. Otherwise the overrun is shown as a positive value in the danger
                    // colour; for example, 90 s past plannedEnd shows "01:30".
                    long arrivalDiffSec = (order.plannedEnd.getMillis() - App.clock.now()) / 1000;
                    if (arrivalDiffSec > 0) {
                        vToolbar.setCaption(getString(R.string.order_work_time_to_go));
                        int colorGood = getColor(R.color.text_good);
                        vToolbar.setTimerColor(colorGood);
                        vToolbar.setTitleColor(colorGood);
                        showTimeOnToolbar(arrivalDiffSec);
                    } else {
                        vToolbar.setCaption(getString(R.string.order_work_time_delay));
                        showTimeOnToolbar(-arrivalDiffSec);
                        int colorDanger = getColor(R.color.text_danger);
                        vToolbar.setTimerColor(colorDanger);
                        vToolbar.setTitleColor(colorDanger);
                    }
                    break;

                // Same split around plannedEnd, but the subtitle marks free versus paid idle
                // instead of changing the caption.
                case 3:
                    vDelay.setVisibility(View.GONE);
                    vIdleButton.setVisibility(View.GONE);
                    long idleDiffSec = (order.plannedEnd.getMillis() - App.clock.now()) / 1000;
                    if (idleDiffSec > 0) {
                        int colorGood = getColor(R.color.text_good);
                        vToolbar.setTimerColor(colorGood);
                        vToolbar.setTitleColor(colorGood);
                        showTimeOnToolbar(idleDiffSec);
                        vToolbar.setSubtitle(R.string.order_work_free_idle);
                    } else {
                        showTimeOnToolbar(-idleDiffSec);
                        vToolbar.setSubtitle(R.string.order_work_paid_idle);
                        int colorDanger = getColor(R.color.text_danger);
                        vToolbar.setTimerColor(colorDanger);
                        vToolbar.setTitleColor(colorDanger);
                    }
                    break;

                // Every other status shows the idle button and hands the toolbar over to the ride
                // cost and release-order views.
                default:
                    vDelay.setVisibility(View.GONE);
                    vIdleButton.setVisibility(View.VISIBLE);
                    updateRideInfo();
                    updateReleaseOrder();
                    break;
            }
        }
    }

    /**
     * Negative input is clamped to zero and shows "00:00". Hours appear only when non-zero; 3725 s
     * gives h=1, m=2, s=5, or "01:02:05", while 125 s gives "02:05".
     */
    private void showTimeOnToolbar(long secDiff) {
        String timeFormatted;
        if (secDiff < 0) {
            secDiff = 0;
        }

        long h = (secDiff / 3600);
        long m = ((secDiff / 60) % 60);
        long s = (secDiff % 60);

        if (h != 0) {
            timeFormatted = String.format("%02d:%02d:%02d", h, m, s);
        } else {
            timeFormatted = String.format("%02d:%02d", m, s);
        }
        vToolbar.setTitle(timeFormatted);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTimers();
    }

    /**
     * This per-second event is the only thing that keeps the timers moving between resumes.
     */
    @Subscribe
    public void onBusUPDSeconds(BusUPDSeconds msg) {
        updateTimers();
    }

    @OnClick(R.id.owm_button_delay)
    public void onDelayClicked() {
        Order order = ServiceLocator.getDataStore().orders.getOrder(orderId);
        if (order != null) {
            getMainActivity().showDelay(orderId);
        }
    }

    /**
     * Menu contents are rebuilt each time it opens, so the action label, the cancel entry and the
     * ride items match the order's current state and prefs.
     */
    @OnClick(R.id.owm_menu_c)
    public void onMenuClicked() {
        Order order = ServiceLocator.getDataStore().orders.getOrder(orderId);
        if (order != null) {
            switch (order.status) {
                case 2:
                    vMenuActionButton.setText(R.string.work_map_wait);
                    break;
                case 3:
                    vMenuActionButton.setText(R.string.work_map_work);
                    break;
                default:
                    vMenuActionButton.setText(R.string.work_map_done);
                    break;
            }
            // Evaluated while the menu opens, so its cancel window only updates when the menu is
            // reopened.
            vMenuCancelButton.setVisibility(canCancelOrder() ? View.VISIBLE : View.GONE);
            boolean isExempt = ServiceLocator.getPrefs().isExempt();
            // The ride items appear only in status 4 and only while the exempt pref is on.
            vMenuRideItems.setVisibility(order.status == 4 && isExempt ? View.VISIBLE : View.GONE);
            updateMenuRelColor();
            vMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Status 2 may cancel only when the order allows it. Status 3 may cancel only after free
     * waiting has run out: with a free wait of 300 s, cancel opens 5 minutes after plannedEnd. The
     * order is assumed to exist.
     */
    private boolean canCancelOrder() {
        Order order = ServiceLocator.getDataStore().orders.getOrder(orderId);
        return (order.status == 2 && order.cancelAllowed) ||
                (order.status == 3
                        && ((order.plannedEnd.getMillis() + ServiceLocator.getDataStore().timers.getFreeWaitSeconds() * 1000) < App.clock.now()));
    }

    @OnClick(R.id.owm_menu_close)
    public void onCloseMenuClicked() {
        vMenu.setVisibility(View.GONE);
    }

    @OnClick(R.id.owm_menu_cancel_order)
    public void onCancelOrderClicked() {
        vMenu.setVisibility(View.GONE);
        vOrderCancel.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.order_cancel_back)
    public void onOrderCancelBackClicked() {
        vOrderCancel.setVisibility(View.GONE);
    }

    /**
     * Loading stays shown until onBusOrderDecline hides it.
     */
    @OnClick(R.id.order_cancel_ok)
    public void onOrderCancelOkClicked() {
        vOrderCancel.setVisibility(View.GONE);
        getMainActivity().showLoading();
        WSOrderDecline.request(orderId);
    }

    /**
     * The menu closes first. The request sent then depends on status, and each request shows
     * loading that its result event must clear.
     */
    @OnClick(R.id.owm_menu_action)
    public void onActionClicked() {
        vMenu.setVisibility(View.GONE);
        Order order = ServiceLocator.getDataStore().orders.getOrder(orderId);
        if (order != null) {
            switch (order.status) {
                case 2:
                    // Arrival is sent only when the order reports the driver at its point;
                    // otherwise an error is shown and nothing is sent.
                    if (isOrderReached()) {
                        getMainActivity().showLoading();
                        WSOrderArrived.request(orderId);
                    } else {
                        showError(getString(R.string.you_are_so_far));
                    }
                    break;
                case 3:
                    getMainActivity().showLoading();
                    WSOrderUnderway.request(orderId);
                    break;

                // Completion runs through OrderCompleter only when this screen is visible and a
                // pickup point exists. Otherwise the fragment registers itself as the order
                // listener and the order list opens.
                case 4:
                    if (isVisible() && order.pickupPoint != null)
                        new OrderCompleter().complete(new CompletionCallback(this), orderId);
                    else {
                        getMainActivity().setOrderListener(this);
                        getMainActivity().openOrderList();
                    }
                    break;

                // Statuses without an action only clear any loading indicator.
                default:
                    getMainActivity().hideLoading();
                    break;
            }
        }
    }

    /**
     * Stops quietly when the screen is hidden, the order is missing, or the pickup trip tracker
     * does not exist yet.
     */
    final void showTripSummary() {
        Order order = ServiceLocator.getDataStore().orders.getOrder(orderId);
        if (!isVisible() || order == null || order.pickupPoint == null) {
            return;
        }

        TripTracker tripFromPickup = OrderSelection.getInstance().getTrip(order.getTripKeyFrom());
        TripTracker tripToDropoff = OrderSelection.getInstance().getTrip(order.getTripKeyTo());
        if (tripFromPickup == null) {
            return;
        }
        getMainActivity().showLoading();

        // Create state objects for both trips
        TripState orderToPickup = tripFromPickup.createState(order);
        // The dropoff state is built only when both its tracker and the order's dropoff point
        // exist; in every other case it stays null.
        TripState orderFromPickup = tripToDropoff != null && order.dropoffPoint != null
                ? tripToDropoff.createState(order)
                : null;

        // The route is cleared if the pickup state fails, or if a dropoff tracker exists but its
        // state could not be built. A missing dropoff tracker still shows the route, with a null
        // second state.
        if (orderToPickup == null || (tripToDropoff != null && orderFromPickup == null)) {
            getMainActivity().clearRoute();
        } else {
            getMainActivity().showRoute(orderId, orderToPickup, orderFromPickup);
        }
    }

    /**
     * Ends the cancel flow started by onOrderCancelOkClicked, but only when this screen is
     * visible.
     */
    @Subscribe
    public void onBusOrderDecline(BusOrderDecline msg) {
        if (isVisible()) {
            getMainActivity().hideLoading();
            getMainActivity().openOrderList();
        }
    }

    @OnClick(R.id.owm_menu_details)
    public void onMenuDetialsClicked() {
        vMenu.setVisibility(View.GONE);
        getMainActivity().showOrderDetails(orderId,true);
    }

    private boolean isOrderReached() {
        Order order = ServiceLocator.getDataStore().orders.getOrder(orderId);
        return order != null && order.isAtPoint();
    }

    /**
     * Back first closes the cancel dialog, then the menu, and only then falls through to the base
     * handling, so one press closes one layer.
     */
    @Override
    public boolean onBackPressed() {
        boolean handled = true;
        if (vOrderCancel.getVisibility() == View.VISIBLE) {
            vOrderCancel.setVisibility(View.GONE);
        } else if (vMenu.getVisibility() == View.VISIBLE) {
            vMenu.setVisibility(View.GONE);
        } else {
            handled = super.onBackPressed();
        }
        return handled;
    }

    /**
     * Called from updateTimers for statuses other than 2 and 3, yet it only acts in status 4 with
     * a pickup point. It makes sure the trip trackers exist, refreshes the active leg and draws
     * cost, time, distance and speed.
     */
    @SuppressLint("DefaultLocale")
    private void updateRideInfo() {
        Order order = ServiceLocator.getDataStore().orders.getOrder(orderId);
        if (order.status != 4) {
            return;
        }

        if (order.pickupPoint == null) {
            return;
        }

        // Check whether we have a "from" route trip
        TripTracker tripFromPickup = OrderSelection.getInstance().getTrip(order.getTripKeyFrom());
        // A missing pickup tracker is created through the order and then looked up again, because
        // createTrip's return value is only null-checked and not used.
        if (tripFromPickup == null) {
            if (order.createTrip(order.pickupPoint, order.getTripKeyFrom()) == null) {
                return;
            }
            tripFromPickup = OrderSelection.getInstance().getTrip(order.getTripKeyFrom());
        }
        if (tripFromPickup == null)
            return;

        // If there's a 'to destination' point, check it
        if (order.dropoffPoint != null && OrderSelection.getInstance().getTrip(order.getTripKeyTo()) == null) {
            // A dropoff tracker is created only when a dropoff point exists and no tracker is
            // registered yet. If creation fails, the whole refresh is abandoned.
            if (order.createTrip(order.dropoffPoint, order.getTripKeyTo()) == null) {
                return;
            }
        }

        // Refresh the state of the active trip
        if (order.routeFromPickup) {
            // Refreshes only the leg selected by routeFromPickup; the returned state is discarded
            // here and computed again below from the trip found by getTripKey.
            tripFromPickup.createState(order);
        } else {
            TripTracker tripToDropoff = OrderSelection.getInstance().getTrip(order.getTripKeyTo());
            if (tripToDropoff != null) {
                tripToDropoff.createState(order);
            }
        }
        // If no tracker is registered under the order's current trip key, the event is reported to
        // Crashlytics with that key and the no-route view is shown.
        TripTracker trip = OrderSelection.getInstance().getTrip(order.getTripKey());
        if (trip == null) {
            Crashlytics.logException(new RuntimeException("ошибка создания таксометра:" + order.getTripKey()));
            getMainActivity().showNoRoute();
            return;
        }

        try {
            // Get route info
            TripState routeInfo = trip.createState(order);
            // A null state falls back to the last summary cached on the order, so the toolbar
            // keeps its previous cost instead of blanking on one failed tick.
            if (routeInfo == null) {
                routeInfo = order.cachedSummary;
            }
            order.cachedSummary = routeInfo;

            // With nothing computed and nothing cached, the generic title is shown and the idle
            // button is hidden.
            if (order.cachedSummary == null) {
                vToolbar.setTitle(getString(R.string.ftx_title));
                vIdleButton.setVisibility(View.GONE);

            } else {
                // Costs under 1000 show the fraction as a superscript: 123.456 gives (int)12345.6
                // % 100 = 45, shown as 123 with 45 raised. Larger costs go through MoneyFormat
                // instead.
                float totalCost = routeInfo.getCost().floatValue();
                if (totalCost < 1000) {
                    int sub = ((int) (totalCost * 100.0f)) % 100;
                    vToolbar.setTitle(Html.fromHtml(String.format((int) totalCost
                            + "<sup><small><u>%02d</u></small></sup>", sub)));
                } else {
                    vToolbar.setTitle("" + MoneyFormat.formatMoney(totalCost));
                }
                vToolbar.setTitleSize(40);

                // Elapsed time counts from the order's startTime. 3725 s gives 62 min and 5 s,
                // split into 1 h and 2 min, shown as "1:02:05"; 125 s gives "2:05", with no
                // leading zero on minutes when under an hour.
                long elapsedSec = (App.clock.now() - order.startTime.getMillis()) / 1000;
                String timeText;
                int elapsedMin = (int) (elapsedSec / 60);
                int elapsedSecNoMin = (int) (elapsedSec % 60);

                int elapsedHour = elapsedMin / 60;
                if (elapsedHour > 0) {
                    elapsedMin = elapsedMin % 60;
                    timeText = (elapsedMin < 10 ? "0" : "") + elapsedMin;
                    timeText = elapsedHour + ":" + timeText;
                } else {
                    timeText = "" + elapsedMin;
                }
                vRideTime.setText(String.format("%s:%s", timeText, (elapsedSecNoMin < 10 ? "0" : "") + elapsedSecNoMin));

                // The route distance in metres is divided by 1000 before formatting, so 2500 m is
                // passed as 2.5.
                vRideDist.setText(MoneyFormat.formatDistance((routeInfo.summary.distanceMeters / 1000f)));

                Location l = ServiceLocator.getLastLocation();
                int curSpeed;
                // The cast binds to getSpeed before the multiply, so metres per second are
                // truncated first: 10.7 m/s gives 10 * 3600 / 1000 = 36. No fix shows 0.
                if (l != null)
                    curSpeed = (int) l.getSpeed() * 3600 / 1000;
                else
                    curSpeed = 0;
                vRideSpeed.setText(String.format("%d", curSpeed));

                setNearPointState(routeInfo);
            }
        } catch (Exception e) {
            // Any exception while drawing is logged and swallowed, so one bad tick leaves the
            // views as they were and the next tick tries again.
            Log.e("test", "", e);
        }
    }

    /**
     * The release panel shows the releasable order's address when the store finds one for this
     * order, and is hidden otherwise.
     */
    private void updateReleaseOrder() {
        Order releaseOrder = ServiceLocator.getDataStore().orders.findReleasable(orderId);
        if (releaseOrder != null) {
            vReleaseOrderPlacement.setVisibility(View.VISIBLE);
            vReleaseOrderAddress.setText(releaseOrder.releaseAddress);
        } else {
            vReleaseOrderPlacement.setVisibility(View.GONE);
        }
    }

    /**
     * The release is handed to the activity by the releasable order's own id, not this fragment's
     * orderId.
     */
    @OnClick(R.id.owm_rel_place_click)
    public void onReleaseOrderClicked() {
        Order releaseOrder = ServiceLocator.getDataStore().orders.findReleasable(orderId);
        if (releaseOrder != null) {
            getMainActivity().releaseOrder(releaseOrder.id);
        }
    }

    /**
     * State 3 turns the idle button orange with a play icon and white text. Every other state gets
     * a white button with the idle icon and black text.
     */
    private void setNearPointState(TripState orderState) {
        vIdleButton.setBackgroundResource(orderState.state == 3
                ? R.drawable.round_button_orange
                : R.drawable.round_button_white);

        // The idle time text shows only when idle time is positive. While the timer is running the
        // paused milliseconds are shown instead; for example, 95000 ms is passed as 95 s to
        // TimeFormat.
        long idleMs = orderState.getIdleMillis();
        if (idleMs > 0) {
            vIdleTime.setVisibility(View.VISIBLE);
            if (orderState.state == 3) {
                vIdleIcon.setImageResource(R.drawable.icon_play);
                vIdleTime.setTextColor(Color.WHITE);
            } else {
                vIdleIcon.setImageResource(R.drawable.icon_idle_b);
                vIdleTime.setTextColor(Color.BLACK);
            }
            if (orderState.timerRunning) {
                vIdleTime.setText(TimeFormat.format((int) (orderState.pausedMillis / 1000)));
            } else {
                vIdleTime.setText(TimeFormat.format((int) (idleMs / 1000)));
            }
        } else {
            vIdleTime.setVisibility(View.GONE);
            vIdleIcon.setImageResource(R.drawable.icon_idle_b);
        }
    }

    /**
     * Marks both legs idle when their trackers exist, then redraws at once instead of waiting for
     * the next tick.
     */
    @OnClick(R.id.owm_button_idle)
    public void onIdleClicked() {
        Order order = ServiceLocator.getDataStore().orders.getOrder(orderId);
        if (order != null) {
            TripTracker trip = OrderSelection.getInstance().getTrip(order.getTripKeyFrom());
            if (trip != null) {
                trip.setIdle(true);
            }
            trip = OrderSelection.getInstance().getTrip(order.getTripKeyTo());
            if (trip != null) {
                trip.setIdle(true);
            }
            updateRideInfo();
        }
    }

    /**
     * The exempt pref is flipped locally first, and the new value is then sent to the server;
     * updateMenuRelColor shows it the next time the menu opens.
     */
    @OnClick(R.id.owm_menu_rel)
    public void onExemptClicked() {
        vMenu.setVisibility(View.GONE);
        ServiceLocator.getPrefs().setExempt(!ServiceLocator.getPrefs().isExempt());
        WSMethodOrdersDischarging.request(ServiceLocator.getPrefs().isExempt());
    }

    /**
     * The distance check runs first because it sets nearPoint. A usable fix is then stored as the
     * map location, which onBusAddressFindNearest later reverse-geocodes.
     */
    @OnClick(R.id.owm_menu_add_point)
    public void onAddPoint() {
        vMenu.setVisibility(View.GONE);
        Order order = ServiceLocator.getDataStore().orders.getOrder(orderId);
        if (order == null){
            getMainActivity().setAddressSearchMode(false);
        }
        checkDistanceToPoint();
        if (nearPoint) {
            Location l = ServiceLocator.getLastLocation();
            if (l == null || l.getLatitude() == 0 || l.getAccuracy() >= 50) {
                showToast(getString(R.string.no_connection_with_satellites));
            } else {
                setMapLocation(new LatLng(l.getLatitude(), l.getLongitude()));
            }
        }
    }

    /**
     * Uses the last route point as the finish. GeoJSON coordinates are read as [longitude,
     * latitude], so index 0 is longitude.
     */
    private void checkDistanceToPoint() {
        Order order = ServiceLocator.getDataStore().orders.getOrder(orderId);
        if (order == null){
            getMainActivity().setAddressSearchMode(false);
        } else {
            List<RoutePoint> points = order.getRoutePoints();

            // The route must be non-empty, otherwise this index is -1 and get throws.
            WS_AddressPoint finishPoint = points.get(points.size() - 1).getAddressPoint();
            if (finishPoint == null) {
                clearNearPoint();
            } else {
                WS_AddressPoint.GjPoint finishGjPoint = finishPoint.point;
                if (finishGjPoint == null) {
                    clearNearPoint();
                } else {
                    double finishLng = finishGjPoint.coordinates[0];
                    double finishLat = finishGjPoint.coordinates[1];
                    Location l = ServiceLocator.getLastLocation();
                    // A fix counts as usable only if it exists, has a non-zero latitude and has
                    // accuracy under 50 m; otherwise the satellite toast is shown and nearPoint is
                    // cleared.
                    if (l == null || l.getLatitude() == 0 || l.getAccuracy() >= 50) {
                        showToast(getString(R.string.no_connection_with_satellites));
                        clearNearPoint();
                    } else {
                        float[] distanceResult = new float[1];
                        Location.distanceBetween(finishLat, finishLng, l.getLatitude(), l.getLongitude(), distanceResult);
                        // distanceBetween writes metres into distanceResult[0]. More than 150 m
                        // sets nearPoint and 150 m or less clears it; for example, 200 m sets it.
                        if (distanceResult[0] > 150) {
                            setNearPoint();
                        } else {
                            clearNearPoint();
                        }
                    }
                }
            }
        }
    }

    private void clearNearPoint() {
        nearPoint = false;
    }

    private void setNearPoint() {
        nearPoint = true;
    }

    @Override
    public void onMapReady() {
        //ignore
    }

    @Override
    public void onMapCleared() {
        //ignore
    }

    /**
     * Writes to a static field on ServiceLocator that outlives this fragment, and which the
     * nearest-address handler passes to the reverse geocoder.
     */
    @Override
    public void setMapLocation(LatLng location) {
        ServiceLocator.lastLatLng = location;
    }

    /**
     * Acts only while visible and with a usable fix. An empty or null search result falls back to
     * reverse-geocoding the stored lastLatLng, and otherwise the first result is appended to the
     * route.
     */
    @Subscribe
    public void onBusAddressFindNearest(BusAddressFindNearest msg) {
        if (isVisible()) {
            Location l = ServiceLocator.getLastLocation();
            if (l == null || l.getLatitude() == 0 || l.getAccuracy() >= 50) {
                showToast(getString(R.string.no_connection_with_satellites));
            } else {
                Order order = ServiceLocator.getDataStore().orders.getOrder(orderId);
                if (order == null) {
                    getMainActivity().setAddressSearchMode(false);
                    return;
                }
                List<WS_Address> result = msg.result;
                if (result == null || result.size() == 0) {
                    ReverseGeocoder.create(new GeocodeCallback(this, order))
                            .geocode(ServiceLocator.lastLatLng);
                } else {
                    WS_Address address = result.get(0);
                    addAddressToRoute(order, address);
                }
            }
        }
    }

    /**
     * City and region fields are cleared on the address before it is sent. The route is copied so
     * the order's own list is not changed here; only the request carries the extended route.
     */
    private void addAddressToRoute(Order order, WS_Address address) {
        address.cityName = null;
        address.regionShortName = null;
        address.regionName = null;
        address.cityShortName = null;
        List<WS_Address> oldRoute = order.routeInfo.route;
        List<WS_Address> newRoute = new ArrayList<>(oldRoute);
        newRoute.add(address);

        getMainActivity().showLoading();
        WSOrderEditRoute.request(orderId, newRoute);
    }

    @OnClick(R.id.owm_menu_add_adress)
    public void onAddAdress() {
        vMenu.setVisibility(View.GONE);
        AddAddrActivity.open(getMainActivity(), orderId);
    }

    @Override
    public AdressMapsAbstract getAddressMaps() {
        //ignore
        return null;
    }

    /**
     * Uses the link colour while exempt; otherwise it uses the main text colour that pickColor
     * chooses between the normal and night variants.
     */
    private void updateMenuRelColor() {
        int colorMain = ServiceLocator.getPrefs().pickColor(R.color.text_main, R.color.night_text_main);
        vMenuRel.setTextColor(getColor(ServiceLocator.getPrefs().isExempt() ? R.color.text_link : colorMain));
    }
}
