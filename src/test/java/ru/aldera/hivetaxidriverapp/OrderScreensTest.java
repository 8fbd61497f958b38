/*
 * Robolectric tests for the screens reached during order work: the order details, the late-arrival
 * picker, the calls sheet from an order and from home, and the order-work map. Each test puts a
 * driver on shift through DriverSupport, seeds an order in the shared stub server, drives the
 * views by id or visible text, and checks either what the views show or the requests the stub
 * recorded. Waiting always goes through Harness.idleUntil, whose result is asserted, so a
 * condition that never comes true fails the test instead of hanging it. Session configs are
 * snapshotted when the test object is built and put back in stop(), because some tests change them
 * on the stub that outlives the test.
 */
package ru.aldera.hivetaxidriverapp;

import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.RobolectricTestRunner;

import ru.aldera.hivetaxidriverapp.ribs.maps.CommonMapView;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The screens opened around order work (details, late arrival, calls, the map). */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    /**
     * Taken per test instance, before any test body runs; deepCopy keeps the snapshot apart from
     * later edits to the stub's live configs object.
     */
    private final com.google.gson.JsonObject configsBefore = Harness.server().withState(st -> st.sessionConfigs.deepCopy());

    /**
     * Runs after every test, even a failed one, so driving stops and callsEnabled does not leak
     * into later tests on the same stub.
     */
    @After
    public void stop() {
        // App.instance is static and shared by every test in the JVM, so the driving started by
        // onShift has to be stopped here.
        App.instance.stopDriving();
        Harness.server().setSessionConfigs(configsBefore);
    }

    /** The driver's order not yet in work (status 1) opens from "my" orders as its details: addresses and the payment line (cost). */
    @Test
    public void orderDetailsShowAddressesAndCost() throws Exception {
        DriverSupport d = DriverSupport.onShift("+79000720001", "7201");
        com.google.gson.JsonObject fields = new com.google.gson.JsonObject();
        fields.addProperty("paymentInfo", "Cash, 250");
        d.assignedOrder(1, fields);
        // A tariff choice may cover home first; back closes it, as in DriverSupport.openOrderFromHome.
        for (int i = 0; i < 3 && !Harness.idleUntil(2000, () -> d.shown(R.id.cv_home_button_orders)); i++) {
            d.activity.onBackPressed();
        }
        d.click(R.id.cv_home_button_orders);
        // The tab is found by its label, which includes the count of the driver's orders; one
        // assigned order makes the count 1.
        d.clickText("Мои (1)");
        d.clickText("Lenina 1");
        d.waitView(R.id.order_info_address_list);
        // The addresses may fill in after the view appears, so the first check waits; the later
        // ones run once the list is known to be filled, and each failure message dumps every
        // visible text.
        assertTrue(d.texts().toString(), Harness.idleUntil(3000, () -> d.showsText("Lenina 1")));
        assertTrue(d.texts().toString(), d.showsText("Pushkina 10"));
        assertTrue(d.texts().toString(), d.showsText("Cash, 250"));
    }

    /** The delay button of order work opens the late arrival screen; 10 minutes reach the stub. */
    @Test
    public void lateArrivalSendsPickedMinutes() throws Exception {
        DriverSupport d = DriverSupport.onShift("+79000720002", "7202");
        com.google.gson.JsonObject fields = new com.google.gson.JsonObject();
        fields.addProperty("delayAvailableTime", "2020-01-01T00:00:00Z");
        long order = d.assignedOrder(2, fields);
        d.openOrderFromHome();
        d.waitView(R.id.order_work_action_button);
        d.click(R.id.order_set_time_delay);
        // The label is built from the same string resource with 10, so it matches the rendered
        // text whatever the locale formats.
        d.clickText(d.activity.getString(R.string.late_arrival_minutes, 10));
        assertTrue(Harness.idleUntil(5000, () -> !d.sent("Order.lateArrival").isEmpty()));
        // The first recorded Order.lateArrival request; params holds the JSON the app sent.
        com.google.gson.JsonObject p = d.sent("Order.lateArrival").get(0).params.getAsJsonObject();
        // The order id is only checked to appear somewhere in the params, whatever key holds it.
        assertTrue(p.toString(), p.toString().contains(String.valueOf(order)));
        assertEquals(10, p.get("delay").getAsInt());
        // Sending closes the picker, so the delays list must leave the screen.
        assertTrue(Harness.idleUntil(5000, () -> !d.shown(R.id.ll_late_arrival_delays)));
    }

    /** The order info button opens the calls sheet; the client row (no phone known) asks the stub to connect. */
    @Test
    public void callsSheetConnectsWithClient() throws Exception {
        com.google.gson.JsonObject configs = new com.google.gson.JsonObject();
        configs.addProperty("callsEnabled", true);
        // Set before onShift, so the session that starts there already sees callsEnabled; stop()
        // restores the snapshot.
        Harness.server().setSessionConfigs(configs);
        DriverSupport d = DriverSupport.onShift("+79000720003", "7203");
        long order = d.assignedOrder(2);
        d.openOrderFromHome();
        d.waitView(R.id.order_work_action_button);
        d.click(R.id.order_info);
        // The client row is found by its label; with no client phone known, tapping it has to go
        // through the stub's ConnectWith.client request.
        d.clickText(d.activity.getString(R.string.tt_option_call_client_button_value));
        assertTrue(Harness.idleUntil(5000, () -> !d.sent("ConnectWith.client").isEmpty()));
        String sent = d.sent("ConnectWith.client").get(0).params.toString();
        assertTrue(sent, sent.contains(String.valueOf(order)));
        // The sheet closes after the request, so the label must vanish from the screen.
        assertTrue(Harness.idleUntil(5000, () -> !d.showsText(d.activity.getString(R.string.tt_option_call_client_button_value))));
    }

    /** The home toolbar's phone button opens the calls sheet with no order; its dispatcher row asks the stub to connect. */
    @Test
    public void homePhoneButtonCallsDispatcher() throws Exception {
        com.google.gson.JsonObject configs = new com.google.gson.JsonObject();
        configs.addProperty("callsEnabled", true);
        Harness.server().setSessionConfigs(configs);
        DriverSupport d = DriverSupport.onShift("+79000720005", "7205");
        // Runs before the toolbar tap so the home screen's right toolbar button is reachable.
        DriverSupport.closePlans(d.activity);
        d.click(R.id.toolbar_button_right);
        d.clickText(d.activity.getString(R.string.tt_option_call_disp_button_value));
        assertTrue(Harness.idleUntil(5000, () -> !d.sent("ConnectWith.dispatcher").isEmpty()));
    }

    /** Order work shows its map with the driver's car where the device says the driver is. */
    @Test
    public void orderWorkMapShowsDriverMarker() throws Exception {
        DriverSupport d = DriverSupport.onShift("+79000720004", "7204");
        d.assignedOrder(2);
        d.openOrderFromHome();
        ViewGroup maps = (ViewGroup) d.waitView(R.id.fow_cont_maps);
        assertNotNull(maps);
        CommonMapView map = find(maps, CommonMapView.class);
        assertNotNull("no map in order work", map);
        android.location.LocationManager lm = (android.location.LocationManager) d.activity.getSystemService(android.content.Context.LOCATION_SERVICE);
        // A one-element array lets the lambda hand the found MapView out of the wait loop.
        org.osmdroid.views.MapView[] osm = new org.osmdroid.views.MapView[1];
        // The location is sent again on every poll, so a listener that the map registers late
        // still gets a fix; each fix has a fresh time and elapsed-realtime stamp.
        assertTrue(Harness.idleUntil(8000, () -> {
            android.location.Location l = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
            l.setLatitude(44.951);
            l.setLongitude(34.101);
            l.setAccuracy(5f);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            org.robolectric.Shadows.shadowOf(lm).simulateLocation(l);
            osm[0] = find(map, org.osmdroid.views.MapView.class);
            // Passes only when a Marker overlay's latitude is within 1e-6 of the simulated fix, so
            // the driver marker must sit at the device's position, not just exist.
            return osm[0] != null && osm[0].getOverlays().stream().anyMatch(o -> o instanceof Marker
                    && Math.abs(((Marker) o).getPosition().getLatitude() - 44.951) < 1e-6);
        }));
    }

    /**
     * Depth-first search that checks v itself before its children; returns the first match in that
     * order, or null when the tree holds none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
