/*
 * Drives the free-ride and return-trip flows through the real screens against the stub server.
 * Each test seeds tariffs, addresses and a plan on the stub. It then puts a driver on shift with
 * that plan taken and taps through the screens with DriverSupport. It checks two things: the
 * requests the stub received, looked up by method name, and the state held by the app's data
 * component. The stub lives for the whole JVM, so every seeded name carries a suffix from nanoTime
 * and never matches data from another test.
 */
package ru.aldera.hivetaxidriverapp;

import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.common.baserib.Navigation;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Free ride (tariff, route by address search, options, submit) and the return trip. */
@RunWith(RobolectricTestRunner.class)
public class FreeRideTest {

    /**
     * Runs after every test, failed ones too, so driving started by one test is stopped before the
     * next.
     */
    @After
    public void stop() {
        App.instance.stopDriving();
    }

    /** The device reports a fix at this point (the location monitor listens to the provider). */
    private static void deviceAt(double lat, double lng) {
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Uses the network provider if something listens on it and GPS otherwise, so the fix
        // reaches whichever provider the location monitor registered on.
        String provider = shadowOf(locations).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty()
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        // The fix is stamped 2 s past the device's current elapsed time rather than at it.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + 2_000_000_000L);
        shadowOf(locations).simulateLocation(location);
    }

    /**
     * A driver on shift who, as the plans open with no plan active, taps a free plan (returnTrip:
     * the plan allows return trips).
     */
    private static DriverSupport onShiftWithPlan(String phone, String callSign, boolean returnTrip) throws InterruptedException {
        // Call sign plus a five-digit nanoTime suffix. For example, call sign 9101 with nanoTime
        // ending in 12345 gives "Plan 9101 12345", which clickText can find without hitting plans
        // seeded by other tests.
        String name = "Plan " + callSign + " " + System.nanoTime() % 100000;
        long plan = Harness.server().seedPlan(name, BigDecimal.ZERO, "P1D", null, "Day");
        Harness.server().withState(st -> {
            // seedPlan takes no return-trip argument, so the flag is set afterwards on the plan's
            // JSON in stub state; get() throws if no plan has that id.
            st.plans.stream().filter(p -> p.get("id").getAsLong() == plan).findFirst().get().addProperty("returnTripEnabled", returnTrip);
            return null;
        });
        DriverSupport d = DriverSupport.onShift(phone, callSign);
        d.clickText(name);
        // The plan tap counts as done only once the plans router has closed and the app holds
        // activation info.
        assertTrue(Harness.idleUntil(5000, () -> !Navigation.INSTANCE.hasRouter("DriverPlansRouter")
                && DriverSupport.app().dataComponent().getActivationInfo() != null));
        return d;
    }

    /** On the address choice: types the text, then taps the found address (the text differs from it). */
    private static void search(DriverSupport d, String text, String pick) throws InterruptedException {
        ((EditText) d.waitView(R.id.et_choose_address_search)).setText(text);
        // The typed text lacks the tag, so the tap has to name the full found address.
        d.clickText(pick);
    }

    private static List<String> texts(JsonElement route) {
        List<String> out = new ArrayList<>();
        // Collects each route point's address text in route order, so the submitted route can be
        // compared as one list.
        for (JsonElement part : route.getAsJsonArray()) out.add(part.getAsJsonObject().getAsJsonObject("point").get("address").getAsString());
        return out;
    }

    /**
     * Free ride from home: a tariff is picked, the route starts at the nearest address and two
     * addresses are added by search, an option is switched on; the stub gets the order with that
     * tariff, route and option, and it becomes the driver's current order.
     */
    @Test
    public void freeRideWithTariffSearchedAddressesAndOptionBecomesCurrentOrder() throws Exception {
        String tag = String.valueOf(System.nanoTime() % 100000);
        Harness.server().seedTariff("Econom " + tag);
        long comfort = Harness.server().seedTariff("Comfort " + tag, "Child seat " + tag);
        Harness.server().seedAddress("Vokzalnaya " + tag, 44.9501, 34.1001);
        Harness.server().seedAddress("Sadovaya 7 " + tag, 44.9631, 34.1131);
        Harness.server().seedAddress("Sadovaya 15 " + tag, 44.9611, 34.1111);
        DriverSupport d = onShiftWithPlan("+79000910001", "9101", false);
        // The device stands on the first seeded address, which is why the route is expected to
        // start there.
        deviceAt(44.9501, 34.1001);
        // The App.instance check keeps the condition from throwing while there is no app object.
        assertTrue(Harness.idleUntil(5000, () -> App.instance != null
                && DriverSupport.app().locationMonitor().getLastLocation() != null));

        d.click(R.id.cv_home_button_free_ride);
        d.clickText("Comfort " + tag);
        d.click(R.id.ib_free_ride_tariff_next);
        assertTrue(Harness.idleUntil(5000, () -> d.showsText("Vokzalnaya " + tag)));
        // Adding twice appends two stops after the starting address.
        d.clickText(d.activity.getString(R.string.edit_address_add));
        search(d, "Sadovaya 7", "Sadovaya 7 " + tag);
        d.clickText(d.activity.getString(R.string.edit_address_add));
        search(d, "Sadovaya 15", "Sadovaya 15 " + tag);
        // The first added address is still listed after the second search, so the second add
        // extended the route instead of replacing the stop.
        assertTrue(d.showsText("Sadovaya 7 " + tag));
        d.click(R.id.btn_edit_address_list_save);
        d.clickText("Child seat " + tag);
        d.click(R.id.ib_free_ride_options_next);

        // Exactly one submit is waited for; a second request would keep the count from ever
        // equalling one.
        assertTrue(Harness.idleUntil(5000, () -> d.sent("Orders.submit").size() == 1));
        JsonObject submit = d.sent("Orders.submit").get(0).params.getAsJsonObject();
        assertEquals(comfort, submit.get("tariffId").getAsLong());
        assertEquals(List.of("Vokzalnaya " + tag, "Sadovaya 7 " + tag, "Sadovaya 15 " + tag), texts(submit.get("route")));
        // Only the one option tapped is sent.
        JsonArray options = submit.getAsJsonArray("optionIds");
        assertEquals(1, options.size());
        // The stub gave the submitted order to this driver, and its id is read from stub state to
        // compare with the app's current order. The null check skips orders with no driver.
        long order = Harness.server().withState(st -> st.orders.values().stream()
                .filter(o -> o.driverId != null && o.driverId == d.driver.id).findFirst().get().id);
        assertTrue(Harness.idleUntil(8000, () -> DriverSupport.app().dataComponent().getCurrentOrder() != null
                && DriverSupport.app().dataComponent().getCurrentOrder().id == order));
        // Once the order is current, the free-ride flow has closed its router.
        assertFalse(Navigation.INSTANCE.hasRouter("FreeRideRouter"));
    }

    /**
     * From the home card a return address is searched (a text shorter than the search needs
     * sends nothing), picked and confirmed: the stub gets ReturnTrip.setUp and the driver data holds
     * it; the card again offers the reset (declined, the card offers it again), confirmed: the stub
     * gets ReturnTrip.reset and the address is gone.
     */
    @Test
    public void returnTripSetUpThenReset() throws Exception {
        // A unique address name, so the search result cannot be a home seeded by another test.
        String home = "Domashnyaya 3 " + System.nanoTime() % 100000;
        Harness.server().seedAddress(home, 44.9701, 34.1201);
        DriverSupport d = onShiftWithPlan("+79000910002", "9102", true);

        d.click(R.id.cv_home_button_return_trip);
        ((EditText) d.waitView(R.id.et_choose_address_search)).setText("Do");
        // A condition that never holds turns this into a plain 500 ms wait, so a search triggered
        // by the short text would have had time to go out.
        Harness.idleUntil(500, () -> false);
        assertTrue(d.sent("Address.findAddress").isEmpty());
        search(d, "Domashnyaya 3", home);
        d.click(R.id.tv_default_dialog_positive);
        assertTrue(Harness.idleUntil(5000, () -> DriverSupport.app().dataComponent().getReturnTripAddress() != null));
        // Only the full text produced a findAddress call; the two-letter text added none.
        assertEquals(1, d.sent("Address.findAddress").size());
        assertEquals(home, d.sent("ReturnTrip.setUp").get(0).params.getAsJsonObject().getAsJsonObject("address").get("formatted").getAsString());
        assertEquals(home, DriverSupport.app().dataComponent().getReturnTripAddress().formatted);
        // After confirming, the return-trip router closes and home shows its card again.
        assertTrue(Harness.idleUntil(5000, () -> !Navigation.INSTANCE.hasRouter("ReturnTripRouter") && d.shown(R.id.cv_home_button_return_trip)));

        d.click(R.id.cv_home_button_return_trip);
        // Declining the reset must send nothing; the next tap on the card offers the reset again.
        d.click(R.id.tv_default_dialog_negative);
        assertTrue(d.sent("ReturnTrip.reset").isEmpty());
        d.click(R.id.cv_home_button_return_trip);
        d.click(R.id.tv_default_dialog_positive);
        assertTrue(Harness.idleUntil(5000, () -> d.sent("ReturnTrip.reset").size() == 1
                && DriverSupport.app().dataComponent().getReturnTripAddress() == null));
        // The reset also clears the address on the stub's account, not only in the app.
        assertNull(Harness.server().withState(st -> st.account(d.driver.id).returnTrip));
        assertFalse(Navigation.INSTANCE.hasRouter("ReturnTripRouter"));
    }

    /**
     * Refusals the two jobs rest on: after a refused Orders.getTariffs the free-ride card opens the
     * tariffs on the next tap; a refused ReturnTrip.setUp stores no address and leaves the choice open.
     */
    @Test
    public void refusedTariffsThenFreeRideOpensAgainAndRefusedReturnTripStoresNothing() throws Exception {
        String tag = String.valueOf(System.nanoTime() % 100000);
        Harness.server().seedTariff("Econom " + tag);
        Harness.server().seedTariff("Business " + tag);
        String home = "Polevaya 9 " + tag;
        Harness.server().seedAddress(home, 44.9801, 34.1301);
        DriverSupport d = onShiftWithPlan("+79000910003", "9103", true);

        // The stub refuses the next Orders.getTariffs call with this code and message.
        Harness.server().failNext("Orders.getTariffs", -32000, "Server is busy");
        d.click(R.id.cv_home_button_free_ride);
        assertTrue(Harness.idleUntil(5000, () -> d.sent("Orders.getTariffs").size() == 1));
        // A fixed 300 ms wait, so that a tariff list shown late would still be caught.
        Harness.idleUntil(300, () -> false);
        assertFalse(d.shown(R.id.rv_free_ride_tariffs));
        // The refusal applied to one call only, so this tap requests the tariffs again and they
        // are listed.
        d.click(R.id.cv_home_button_free_ride);
        assertTrue(Harness.idleUntil(5000, () -> d.showsText("Business " + tag)));
        d.activity.onBackPressed();
        // Back leaves free ride and returns to the home card before the second half starts.
        assertTrue(Harness.idleUntil(5000, () -> !Navigation.INSTANCE.hasRouter("FreeRideRouter") && d.shown(R.id.cv_home_button_return_trip)));

        // The next ReturnTrip.setUp call is refused the same way.
        Harness.server().failNext("ReturnTrip.setUp", -32000, "Server is busy");
        d.click(R.id.cv_home_button_return_trip);
        search(d, "Polevaya 9", home);
        d.click(R.id.tv_default_dialog_positive);
        assertTrue(Harness.idleUntil(5000, () -> d.sent("ReturnTrip.setUp").size() == 1));
        Harness.idleUntil(300, () -> false);
        // After the refusal, neither the app nor the stub holds an address, and the address search
        // is still on screen.
        assertNull(DriverSupport.app().dataComponent().getReturnTripAddress());
        assertNull(Harness.server().withState(st -> st.account(d.driver.id).returnTrip));
        assertTrue(d.shown(R.id.et_choose_address_search));
    }
}
