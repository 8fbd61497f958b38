/*
 * Drives the Robolectric-hosted app from the launcher through login to MainActivity with a shift
 * running, then gives tests helpers to seed orders in the stub server, filter the requests this
 * driver sent, and find, read and click views. onShift calls launch twice, writing the stub's
 * credentials into UserSession in between, so that the second launch routes to MainActivity.
 * DriverService is then run by hand. All view lookups walk the decor view tree. They skip any
 * subtree that is not VISIBLE and search children from last to first. Each click idles the main
 * looper so its effects land before the next step. The stub server reached through
 * Harness.server() is shared by every test in the JVM.
 */
package ru.aldera.hivetaxidriverapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import di.DaggerAppComponent;
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation;
import ru.aldera.hivetaxidriverapp.model.UserSession;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverService;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import ru.aldera.hivetaxidriverapp.ribs.start.ActivityStart;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A logged-in driver with a car, from the launcher to the main screen with the shift on (for OrdersTest, RideTest). */
final class DriverSupport {
    /**
     * The account seeded by onShift: its id filters sent() and is set as the driver of orders from
     * assignedOrder.
     */
    final StubState.Account driver;
    final MainActivity activity;

    private DriverSupport(StubState.Account driver, MainActivity activity) {
        this.driver = driver;
        this.activity = activity;
    }

    /**
     * The component is cast to DaggerAppComponent so tests reach userSession() and
     * dataComponent(). Any other component type fails here with a ClassCastException.
     */
    static DaggerAppComponent app() {
        return (DaggerAppComponent) App.instance.getAppComponent();
    }

    /** Launches, logs a new driver (with one car) in, launches again up to MainActivity and turns the shift on at home. */
    static DriverSupport onShift(String phone, String callSign) throws InterruptedException {
        launch();
        StubState.Account driver = Harness.server().seedDriver(phone, "Ivan", "Petrov", callSign);
        // The plate is built from the call sign, e.g. "101" gives "A101AA77".
        Harness.server().seedCar(driver.id, "Lada", "Vesta", "white", "A" + callSign + "AA77");
        StubState.Credential login = Harness.server().login(driver.id);
        UserSession session = app().userSession();
        session.setIdentity(login.identity);
        session.setOwner(login.owner);
        session.setSecret(login.secret);
        Intent main = launch();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // This drains and runs the service starts the app has queued so far, before MainActivity
        // is built.
        startServices();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        DriverSupport s = new DriverSupport(driver, activity);
        assertNotNull(s.waitView(R.id.fl_home_shift_switch));
        // The shift switch is clicked only once the data component lists at least one car.
        assertTrue(Harness.idleUntil(10000, () -> !app().dataComponent().getCars().isEmpty()));
        // The stub keeps requests from earlier tests, so only a Shift.begin count above this
        // baseline proves this click sent one.
        int begins = Harness.server().received("Shift.begin").size();
        s.click(R.id.fl_home_shift_switch);
        assertTrue(Harness.idleUntil(10000, () -> Harness.server().received("Shift.begin").size() > begins
                && app().dataComponent().isActive()));
        // The shift's plan request comes back with no plan active: the plans open over home.
        assertTrue(Harness.idleUntil(10000, () -> Navigation.INSTANCE.hasRouter("DriverPlansRouter")));
        return s;
    }

    /**
     * The plans the shift opens over home (no plan active) are closed with back; a back pressed
     * before they listen is lost, so back is pressed again while they stay.
     */
    static void closePlans(Activity activity) throws InterruptedException {
        assertTrue(Harness.idleUntil(10000, () -> Navigation.INSTANCE.hasRouter("DriverPlansRouter")));
        // There are at most three rounds. Each round waits up to 1 s for the plans router, presses
        // back, then waits up to 1 s for the router to go. The loop ends early once the router is
        // absent.
        for (int i = 0; i < 3 && Harness.idleUntil(1000, () -> Navigation.INSTANCE.hasRouter("DriverPlansRouter")); i++) {
            activity.onBackPressed();
            Harness.idleUntil(1000, () -> !Navigation.INSTANCE.hasRouter("DriverPlansRouter"));
        }
        assertTrue(!Navigation.INSTANCE.hasRouter("DriverPlansRouter"));
    }

    /** What this driver's app sent to the stub under this name (the stub serves every test of the JVM). */
    java.util.List<stubserver.StubServer.Received> sent(String name) {
        java.util.List<stubserver.StubServer.Received> list = Harness.server().received(name);
        // This drops requests with no account and requests from other drivers, leaving only this
        // driver's.
        list.removeIf(r -> r.accountId == null || r.accountId != driver.id);
        return list;
    }

    /** A cash order from Lenina 1 to Pushkina 10 for 250, already this driver's with the given status. */
    long assignedOrder(int status) {
        return assignedOrder(status, new com.google.gson.JsonObject());
    }

    /** The same, with these fields of the order set first (e.g. its tariff). */
    long assignedOrder(int status, com.google.gson.JsonObject fields) {
        // The fixed route and price (Lenina 1 at 44.95/34.10 to Pushkina 10 at 44.96/34.11, 250)
        // are what openOrderFromHome clicks by text.
        long id = Harness.server().seedOrder("Lenina 1", 44.95, 34.10, "Pushkina 10", 44.96, 34.11, new BigDecimal("250"));
        Harness.server().withState(st -> {
            // Extra fields go into the order's data JSON before the driver and status are set.
            // Gson's add replaces a member that already has the same name.
            fields.entrySet().forEach(e -> st.orders.get(id).data.add(e.getKey(), e.getValue()));
            st.orders.get(id).driverId = driver.id;
            st.orders.get(id).status(status);
            return null;
        });
        return id;
    }

    /** From home, the orders card, then the order's row: the screen that fits the order opens. */
    void openOrderFromHome() throws InterruptedException {
        // This waits up to 5 s for orders in work but does not assert the result, so a timeout
        // still goes on to the clicks.
        Harness.idleUntil(5000, () -> app().dataComponent().getOrders().hasOrdersInWork());
        // Back is pressed up to three times until the orders card shows, idling after each press
        // so the screen change is applied before checking again.
        for (int i = 0; i < 3 && !shown(R.id.cv_home_button_orders); i++) {
            activity.onBackPressed();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        click(R.id.cv_home_button_orders);
        clickText("Lenina 1");
    }

    private static Intent launch() throws InterruptedException {
        Harness.server();
        Robolectric.buildActivity(ActivityStart.class).setup();
        // The one-element array lets the polling lambda keep the intent it pulled, since a lambda
        // cannot assign a local.
        Intent[] started = new Intent[1];
        assertTrue(Harness.idleUntil(15000, () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return started[0];
    }

    /** Runs the services the app asked for (Robolectric does not start them by itself). */
    static void startServices() {
        Intent next;
        // Every queued service start is consumed. Only DriverService intents are run, and the
        // others are dropped.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (DriverService.class.getName().equals(next.getComponent().getClassName())) {
                // The service is created, then given one start command with flags 0 and start id
                // 1.
                Robolectric.buildService(DriverService.class, next).create().startCommand(0, 1);
            }
        }
    }

    /** The visible view with this id in the screens, after waiting for it. */
    View waitView(int id) throws InterruptedException {
        View[] found = new View[1];
        // After a 10 s timeout this returns null instead of failing, so callers that need the view
        // assert on it.
        Harness.idleUntil(10000, () -> (found[0] = visible(activity.getWindow().getDecorView(), id)) != null);
        return found[0];
    }

    boolean shown(int id) {
        return visible(activity.getWindow().getDecorView(), id) != null;
    }

    void click(int id) throws InterruptedException {
        View v = waitView(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    String text(int id) throws InterruptedException {
        View v = waitView(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        return ((TextView) v).getText().toString();
    }

    /** Clicks the nearest clickable view holding a visible text that equals this one. */
    void clickText(String text) throws InterruptedException {
        View[] found = new View[1];
        Harness.idleUntil(10000, () -> (found[0] = withText(activity.getWindow().getDecorView(), text)) != null);
        assertNotNull("no text " + text + " in " + texts(), found[0]);
        View v = found[0];
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    boolean showsText(String text) {
        return withText(activity.getWindow().getDecorView(), text) != null;
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            // Children are searched last to first, so the view drawn on top wins when stacked
            // screens hold the same text.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The text of the visible view with this id now, or null. */
    String textNow(int id) {
        View v = visible(activity.getWindow().getDecorView(), id);
        // If the view with this id is not a TextView, the cast throws.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** Every visible text on the screen. */
    List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped. Unlike the lookups, collection runs children first to last,
        // giving texts in layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    static View visible(View view, int id) {
        // Because a non-VISIBLE node returns before its children are searched, a match also needs
        // every ancestor to be VISIBLE.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View v = visible(g.getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

}
