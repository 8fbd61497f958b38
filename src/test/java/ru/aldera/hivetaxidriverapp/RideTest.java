/*
 * Drives the ride flow end to end under Robolectric against the shared stub server held by
 * Harness: each test puts a driver on shift through DriverSupport, gives it an assigned order and
 * opens it, feeds positions through the shadow LocationManager, then goes through the address
 * check to the order-finish screen. Session configs set on the stub persist across tests in the
 * JVM, so each test instance snapshots them when it is built and restores them afterwards, after
 * stopping the app's driving. addFoundAddress bridges the taximeter and the finish screen. It
 * waits on bus events and on the socket's pending requests, so later assertions see a settled
 * screen.
 */
package ru.aldera.hivetaxidriverapp;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taximeter (both modes), address check, order finish, cost edit. */
@RunWith(RobolectricTestRunner.class)
public class RideTest {

    /** The stub's session configs before a test changes them (the stub lives as long as the JVM). */
    private final com.google.gson.JsonObject configsBefore = Harness.server().withState(st -> st.sessionConfigs.deepCopy());

    /**
     * Runs after every test, even a failing one. JUnit builds one instance per test, so
     * configsBefore is always the stub's state from just before this test. Driving is stopped
     * before that state is put back.
     */
    @After
    public void stop() {
        App.instance.stopDriving();
        Harness.server().setSessionConfigs(configsBefore);
    }

    /** A fix from the device's location providers, as the driver moves. */
    private static void feed(double lat, double lon, float speed) throws InterruptedException {
        // The providers deliver at most one fix a second (of the device's clock).
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        // The same position goes to both the GPS and the network provider, with 5 m accuracy. It
        // is stamped with both the wall-clock time and the elapsed-realtime time that the looper
        // idling above has just advanced.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = new Location(provider);
            l.setLatitude(lat);
            l.setLongitude(lon);
            l.setSpeed(speed);
            l.setAccuracy(5f);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
        }
        // The taximeter redraws on the next tick of its clock.
        Harness.idleUntil(1200, () -> false);
    }

    /**
     * A priced tariff for assignedOrder: base cost, per-km, per-minute and idle per-minute rates,
     * free idle seconds and a minimum cost. The finish totals asserted below are what the server's
     * re-estimate returns; the test does not work them out from these rates.
     */
    private static final String PRICED_TARIFF = "{\"tariff\": {\"id\": 1, \"name\": \"Economy\", \"shortName\": \"Economy\", \"typeId\": 1, "
            + "\"taximeter\": {\"baseCost\": 100, \"costPerKm\": 20, \"costPerMinute\": 5, \"idleCostPerMinute\": 3, "
            + "\"freeIdleSeconds\": 300, \"minCost\": 50}}}";

    /**
     * Parses a JSON literal; text that is not an object throws from getAsJsonObject.
     */
    private static com.google.gson.JsonObject json(String text) {
        return com.google.gson.JsonParser.parseString(text).getAsJsonObject();
    }

    /** An order underway, opened from home: the driver's taximeter. */
    private static DriverSupport taximeter(String phone, String callSign, long[] order) throws InterruptedException {
        // The order id comes back through order[0] because the method already returns the driver.
        // Waiting for the finish button makes sure the taximeter screen is up before any position
        // is fed.
        DriverSupport d = DriverSupport.onShift(phone, callSign);
        order[0] = d.assignedOrder(4, json(PRICED_TARIFF));
        d.openOrderFromHome();
        d.waitView(R.id.btn_taximeter_finish);
        return d;
    }

    /**
     * Underway: the taximeter's time, distance and cost grow as fixes come; finish checks the
     * address, then the order-finish screen shows the server's re-estimate; the cost is edited to
     * 300 and the order completed: the stub gets Order.complete with that cost and the order leaves
     * the driver.
     */
    @Test
    public void taximeterCountsThenFinishWithEditedCost() throws Exception {
        // Mode any lets the cost be raised here from 250 to 300. The seeded address lies within
        // metres of the last position fed below, so the address check finds it.
        Harness.server().setSessionConfigs(json("{\"costEditMode\": \"any\"}"));
        Harness.server().seedAddress("Pushkina 12", 44.9601, 34.1101);
        long[] order = new long[1];
        DriverSupport d = taximeter("+79000720001", "7201", order);

        // The three positions make legs of about 0.56 km north (0.005° of latitude), then about
        // 0.96 km (a further 0.005° of latitude and 0.01° of longitude near 45°N). That is about
        // 1.5 km between the first and last readings, which the distance check of more than one
        // unit relies on.
        feed(44.950, 34.100, 10f);
        String[] first = {d.text(R.id.tv_taximeter_time), d.text(R.id.tv_taximeter_distance), d.text(R.id.tv_taximeter_cost)};
        feed(44.955, 34.100, 10f);
        feed(44.960, 34.110, 10f);
        String[] last = {d.text(R.id.tv_taximeter_time), d.text(R.id.tv_taximeter_distance), d.text(R.id.tv_taximeter_cost)};
        // Times are compared as text, which orders them only while both strings have the same
        // width. Distance and cost are compared as numbers through number().
        assertTrue(last[0] + " after " + first[0], last[0].compareTo(first[0]) > 0);
        assertTrue(last[1] + " after " + first[1], number(last[1]) > number(first[1]) + 1.0);
        assertTrue(last[2] + " after " + first[2], number(last[2]) > number(first[2]));

        // Finishing opens the address check first, and the seeded address must appear there before
        // it is added.
        d.click(R.id.btn_taximeter_finish);
        assertTrue(d.texts().toString(), Harness.idleUntil(5000, () -> d.showsText("Pushkina 12")));
        addFoundAddress(d);
        // Adding the address edits the order's route on the server. Only after that does the
        // finish screen appear, with the re-estimated total 250.
        assertTrue(Harness.idleUntil(5000, () -> !d.sent("Order.editRoute").isEmpty()));
        assertTrue(d.waitView(R.id.btn_order_finish_complete) != null);
        assertTrue(Harness.idleUntil(5000, () -> d.shown(R.id.tv_order_finish_total)));
        assertEquals("250", d.text(R.id.tv_order_finish_total));

        // The edit opens a dialog; OK with 300 must close it and put 300 in the total.
        d.click(R.id.tv_order_finish_edit);
        android.widget.EditText input = (android.widget.EditText) d.waitView(R.id.et_edit_dialog_input);
        input.setText("300");
        d.click(R.id.tv_edit_dialog_ok);
        assertTrue(d.texts().toString(), Harness.idleUntil(5000, () -> !d.shown(R.id.et_edit_dialog_input)));
        assertTrue(Harness.idleUntil(5000, () -> "300".equals(d.textNow(R.id.tv_order_finish_total))));

        // The completion carries the order id and costCorrection, the difference from the
        // estimate: 300 edited minus 250 estimated gives 50. compareTo ignores scale, so 50.00
        // would match as well.
        d.click(R.id.btn_order_finish_complete);
        assertTrue(Harness.idleUntil(5000, () -> !d.sent("Order.complete").isEmpty()));
        com.google.gson.JsonObject complete = d.sent("Order.complete").get(0).params.getAsJsonObject();
        assertEquals(order[0], complete.get("id").getAsLong());
        assertEquals(0, new java.math.BigDecimal("50").compareTo(complete.get("costCorrection").getAsBigDecimal()));
        // The stub's own record is checked too: its stored status, and the toPay of its last
        // estimate, which must now be the edited 300.
        assertEquals(5, (int) Harness.server().withState(st -> st.orders.get(order[0]).status()));
        assertEquals(0, new java.math.BigDecimal("300").compareTo(
                Harness.server().withState(st -> st.orders.get(order[0]).data.getAsJsonObject("lastEstimate").get("toPay").getAsBigDecimal())));
        // In the end the order is gone from the app's data, and neither the finish button nor the
        // taximeter button is left on screen.
        assertTrue(Harness.idleUntil(5000, () -> DriverSupport.app().dataComponent().getOrders().getOrder(order[0]) == null));
        assertTrue(Harness.idleUntil(5000, () -> !d.shown(R.id.btn_order_finish_complete) && !d.shown(R.id.btn_taximeter_finish)));
    }

    /** The cost dialog refuses what CostInputValidator refuses: empty, not a number, and (INCREASE) a lower cost. */
    @Test
    public void finishCostInputIsValidated() throws Exception {
        // Mode increase refuses any cost below the current 250, so 200 is refused along with empty
        // and non-numeric input.
        Harness.server().setSessionConfigs(json("{\"costEditMode\": \"increase\"}"));
        long[] order = new long[1];
        DriverSupport d = taximeter("+79000720002", "7202", order);
        feed(44.950, 34.100, 10f);
        d.click(R.id.btn_taximeter_finish);
        addFoundAddress(d);
        assertTrue(Harness.idleUntil(5000, () -> "250".equals(d.textNow(R.id.tv_order_finish_total))));
        // Number of re-estimates before editing; a refused input must add none.
        int estimates = d.sent("Order.reestimate").size();

        d.click(R.id.tv_order_finish_edit);
        android.widget.EditText input = (android.widget.EditText) d.waitView(R.id.et_edit_dialog_input);
        // Each refused value keeps the dialog open with an error. After the loop the error shown
        // is the one for a lower cost, since 200 came last.
        for (String refused : new String[]{"", "abc", "200"}) {
            input.setText(refused);
            d.click(R.id.tv_edit_dialog_ok);
            assertTrue(refused, d.shown(R.id.tv_edit_dialog_error));
            assertTrue(refused, d.shown(R.id.et_edit_dialog_input));
        }
        assertEquals(d.activity.getString(R.string.view_order_finish_cost_input_error_less), d.text(R.id.tv_edit_dialog_error));
        // Idles the full 500 ms so that any request a refused input might have sent would be
        // counted.
        Harness.idleUntil(500, () -> false);
        assertEquals(estimates, d.sent("Order.reestimate").size());
        assertEquals("250", d.text(R.id.tv_order_finish_total));

        // 280 is above 250 and so accepted: the total takes it and the dialog closes.
        input.setText("280");
        d.click(R.id.tv_edit_dialog_ok);
        assertTrue(Harness.idleUntil(5000, () -> "280".equals(d.textNow(R.id.tv_order_finish_total))));
        assertTrue(!d.shown(R.id.et_edit_dialog_input));
    }

    /** A driver of the hive work type gets the second taximeter; its finish also checks the address first. */
    @Test
    public void hiveDriverGetsSecondTaximeter() throws Exception {
        DriverSupport d = DriverSupport.onShift("+79000720003", "7203");
        // The work type is set after going on shift and before the order opens, so opening the
        // order shows the second taximeter in place of the first.
        DriverSupport.app().settingsDriver().setType(1);
        long order = d.assignedOrder(4);
        d.openOrderFromHome();
        d.waitView(R.id.btn_telte_via_finish);
        assertTrue(!d.shown(R.id.btn_taximeter_finish));
        // This screen shows the bare 250, while the finish screen later shows the same cost with a
        // currency suffix.
        assertEquals("250", d.text(R.id.tv_telte_via_cost));
        // Paused and resumed with the main screen, its map still shows.
        android.app.Instrumentation device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // The activity is paused and then resumed, and afterwards the map container's first child
        // must still be shown.
        device.callActivityOnPause(d.activity);
        device.callActivityOnResume(d.activity);
        assertTrue(d.shown(R.id.fl_telte_via_map) && ((android.view.ViewGroup) d.activity.findViewById(R.id.fl_telte_via_map)).getChildAt(0).isShown());

        feed(44.950, 34.100, 10f);
        d.click(R.id.btn_telte_via_finish);
        addFoundAddress(d);
        assertTrue(Harness.idleUntil(5000, () -> !d.sent("Order.editRoute").isEmpty()));
        assertTrue(Harness.idleUntil(5000, () -> "250 руб.".equals(d.textNow(R.id.tv_order_finish_total))));
        // The last re-estimate sent is the one for this order.
        assertEquals(order, d.sent("Order.reestimate").get(d.sent("Order.reestimate").size() - 1)
                .params.getAsJsonObject().get("id").getAsLong());
    }

    /**
     * On the address check: once the address at the driver's position is found, it is added to the route.
     * Returns when the app has the order with its new route and every re-estimate it asked for is answered:
     * the finish screen closes its cost dialog on each of them.
     */
    private static void addFoundAddress(DriverSupport d) throws InterruptedException {
        // The add row becomes enabled only once the address at the driver's position is found, so
        // the wait is for both shown and enabled.
        assertTrue(Harness.idleUntil(5000, () -> d.shown(R.id.ll_validate_address_add)
                && d.activity.findViewById(R.id.ll_validate_address_add).isEnabled()));
        // The listener is registered and the re-estimate count is taken before the click. That way
        // no bus event caused by the click is missed, and only the re-estimates it causes are
        // compared.
        Heard heard = new Heard();
        DriverSupport.app().hiveBus().register(heard);
        int asked = d.sent("Order.reestimate").size();
        d.click(R.id.ll_validate_address_add);
        // Done when at least one order update has arrived, the socket has no re-estimate in
        // flight, and every re-estimate sent since the click has its bus event. For example, with
        // 3 sent before the click and 5 now, two estimate events are needed.
        assertTrue(Harness.idleUntil(10000, () -> heard.updated > 0 && !pendingReestimate()
                && heard.estimates == d.sent("Order.reestimate").size() - asked));
        // Unregistered so that its counters do not carry over into the next call.
        DriverSupport.app().hiveBus().unregister(heard);
    }

    /** What the app's bus delivers. */
    public static final class Heard {
        /**
         * Counts of each bus event since registration, read by the wait in addFoundAddress.
         */
        int updated, estimates;

        @com.squareup.otto.Subscribe
        public void onUpdated(ru.aldera.hivetaxidriverapp.domain.bus.BusOrderUpdated e) { updated++; }

        @com.squareup.otto.Subscribe
        public void onEstimate(ru.aldera.hivetaxidriverapp.domain.bus.BusOrderReestimate e) { estimates++; }
    }

    /** True while the app's socket waits for the answer to an Order.reestimate. */
    private static boolean pendingReestimate() {
        try {
            // Reads WSConnector's static requestIds map by reflection; a pending re-estimate is
            // any value equal to the WSOrderReestimate class.
            java.lang.reflect.Field ids = ru.aldera.hivetaxidriverapp.data.network.socket.WSConnector.class.getDeclaredField("requestIds");
            ids.setAccessible(true);
            return ((java.util.Map<?, ?>) ids.get(null)).containsValue(
                    ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderReestimate.class);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field becomes an unchecked error, so the test fails at once
            // instead of waiting out its timeout.
            throw new IllegalStateException(e);
        }
    }

    private static double number(String text) {
        // Keeps only digits and dots, then parses. For example, "250 руб." becomes "250." and so
        // 250.0. Text with no digit leaves an empty or dot-only string, which throws
        // NumberFormatException.
        return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
    }
}
