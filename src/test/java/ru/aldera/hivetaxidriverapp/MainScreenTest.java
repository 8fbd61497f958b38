/*
 * Robolectric tests drive the main screen against a stub server, and each test seeds a fresh
 * driver account first. launchMain builds the start screen twice, once bare and once after the
 * stub's login credentials are written into the session, and keeps taking started intents until
 * one targets MainActivity. The tests then click views and wait with Harness.idleUntil for the UI
 * or for the WebSocket calls the stub recorded, which they read through shown, text and received.
 * Drawer and dialog animations need frames, which frames supplies by stepping the main looper.
 * Update tests install a FakeAppUpdateManager override before launching, and the @After method
 * removes it and stops driving so neither leaks into the next test.
 */
package ru.aldera.hivetaxidriverapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import di.DaggerAppComponent;
import ru.aldera.hivetaxidriverapp.model.UserSession;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import ru.aldera.hivetaxidriverapp.ribs.start.ActivityStart;
import ru.aldera.hivetaxidriverapp.utils.UpdateManager;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;
import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, home and its drawer, the shift and its car, the default dialog, updates. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Seeds the phone suffix, and is post-incremented per driver, so each account seeded within a
     * run gets a distinct phone.
     */
    private static int phones = 300;

    @After
    public void stop() {
        // Runs after every test so that a shift or driving state started by one test does not
        // carry into the next.
        App.instance.stopDriving();
        // Clears the update manager override set by the update tests, so later tests do not see a
        // fake Play update source.
        UpdateManager.setAppUpdateManagerOverride(null);
    }

    /**
     * getNextStartedActivity removes the intent it returns from the queue, so each call yields the
     * next start, polled for up to 15 seconds; the one-slot array lets the lambda hand the found
     * intent out.
     */
    private static Intent nextActivity() throws InterruptedException {
        Intent[] started = new Intent[1];
        assertTrue(Harness.idleUntil(15000, () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return started[0];
    }

    private static StubState.Account driver() {
        // Post-increment means the phone takes the old value and the last argument the new one:
        // with phones at 300 the phone ends in 300, the last argument is "301", and phones is left
        // at 301.
        return Harness.server().seedDriver("+79000000" + (phones++), "Ivan", "Petrov", String.valueOf(phones));
    }

    private static MainActivity openMain(StubState.Account driver) throws InterruptedException {
        return launchMain(driver).get();
    }

    /** The driver logged in, the app launched from its launcher up to the main screen. */
    private static ActivityController<MainActivity> launchMain(StubState.Account driver) throws InterruptedException {
        // Called only for its side effect, before the start screen is built, so the stub is in
        // place when the start screen runs.
        Harness.server();
        // The first start runs with no credentials, and the activity it launches is taken from the
        // queue and dropped.
        Robolectric.buildActivity(ActivityStart.class).setup();
        nextActivity();
        StubState.Credential login = Harness.server().login(driver.id);
        UserSession session = ((DaggerAppComponent) App.instance.getAppComponent()).userSession();
        session.setIdentity(login.identity);
        session.setOwner(login.owner);
        session.setSecret(login.secret);
        // The second start runs with the stored identity, owner and secret, so it proceeds towards
        // the main screen.
        Robolectric.buildActivity(ActivityStart.class).setup();
        Intent main;
        // Starts may pass through other activities first, and an intent with no component compares
        // as null, which never matches, so the loop skips it.
        do {
            main = nextActivity();
        } while (!MainActivity.class.getName().equals(main.getComponent() == null ? null : main.getComponent().getClassName()));
        // The main activity is built from the intent the app itself started, so it gets the extras
        // that intent carries.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        // Setup returns before the asynchronous start finishes, so the test waits until the shift
        // switch is actually visible.
        assertTrue(Harness.idleUntil(5000, () -> shown(controller.get(), R.id.fl_home_shift_switch)));
        return controller;
    }

    private static boolean shown(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) return false;
        // A view counts as shown only if it and every View ancestor are VISIBLE; the walk stops
        // when the parent is no longer a View, which is the window root.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    /** Robolectric draws no frames: the clock is moved on and the view's animation step run as frames would. */
    private static void frames(View view, int millis) {
        // One iteration per 16 ms frame; for 1000 ms, t takes 0, 16 and so on up to 992, which is
        // 63 frames and 1008 ms of clock.
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.computeScroll();
        }
        // Runs whatever became due at the final clock time, such as animation end callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The main screen opens on home; the toolbar's menu button opens the drawer with its entries; back closes it. */
    @Test
    public void mainScreenShowsHomeAndItsDrawer() throws Exception {
        MainActivity activity = openMain(driver());
        assertTrue(shown(activity, R.id.tv_shift_off));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertTrue(!drawer.isDrawerOpen(Gravity.START));

        activity.findViewById(R.id.toolbar_button_left).performClick();
        // The drawer slides open through computeScroll, so without stepping frames it would stay
        // closed.
        frames(drawer, 1000);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        for (int id : new int[]{R.id.tv_home_drawer_notifications, R.id.tv_home_drawer_support, R.id.tv_home_drawer_help,
                R.id.tv_home_drawer_about, R.id.tv_home_drawer_settings, R.id.tv_home_drawer_debug}) {
            assertTrue(shown(activity, id));
        }
        assertEquals(activity.getString(R.string.home_drawer_callsign), text(activity, R.id.tv_home_drawer_callsign));

        // The first back only closes the open drawer; the activity must not finish.
        activity.onBackPressed();
        frames(drawer, 1000);
        assertTrue(!drawer.isDrawerOpen(Gravity.START));
        assertTrue(!activity.isFinishing());
        // Back on home with the drawer closed leaves the app.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** What the stub received from this driver under a WebSocket method. */
    private static List<StubServer.Received> received(String method, StubState.Account driver) {
        List<StubServer.Received> list = Harness.server().received(method);
        // Keeps only calls tagged with this driver's account id, so calls from other tests'
        // drivers or without an account do not count.
        list.removeIf(r -> r.accountId == null || r.accountId != driver.id);
        return list;
    }

    private static ViewGroup carRows(MainActivity activity) {
        return activity.findViewById(R.id.ll_cars_list);
    }

    /** The view of the router named so in the main screen's container, if shown. */
    private static View screen(MainActivity activity, String router) {
        // Routers' views are found by their name set as a view tag inside the screens container;
        // null means that router is not shown.
        return activity.findViewById(R.id.screens_container).findViewWithTag(router);
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The shift switch offers the driver's two cars; the one picked opens the shift on the
     * server and home shows the shift on with that car; the switch ends it. The next shift offers
     * the cars again, and back closes that choice without a shift.
     */
    @Test
    public void shiftOpensOnThePickedCarAndEnds() throws Exception {
        StubState.Account driver = driver();
        Harness.server().seedCar(driver.id, "Lada", "Vesta", "white", "A001AA77");
        StubState.Car kia = Harness.server().seedCar(driver.id, "Kia", "Rio", "black", "B202BB99");
        MainActivity activity = openMain(driver);

        activity.findViewById(R.id.fl_home_shift_switch).performClick();
        // The car choice is built after the stub answers, so the test waits for exactly two rows,
        // one per seeded car.
        assertTrue(Harness.idleUntil(3000, () -> carRows(activity) != null && carRows(activity).getChildCount() == 2));
        View kiaRow = carRows(activity).getChildAt(1);
        assertEquals("Kia Rio", rowText(kiaRow, R.id.carBrandModel));
        // The row shows the plate split by spaces, while the drawer below shows it unspaced as
        // seeded.
        assertEquals("B 202 BB 99", rowText(kiaRow, R.id.popup_reg_num));
        kiaRow.performClick();

        assertTrue(Harness.idleUntil(5000, () -> received("Shift.begin", driver).size() == 1));
        // The stub recorded the begin request's params, and its carId must be the clicked row's
        // car, not the first one.
        assertEquals(kia.id, received("Shift.begin", driver).get(0).params.getAsJsonObject().get("carId").getAsLong());
        // Picking a car closes the choice list, so its container is gone.
        assertTrue(carRows(activity) == null);
        // With no driver plan active, the plans open over home; back returns to home.
        assertTrue(Harness.idleUntil(5000, () -> screen(activity, "DriverPlansRouter") != null));
        // The condition is never true, so this only runs the looper for about one second to let
        // the plans screen settle before back.
        Harness.idleUntil(1000, () -> false);
        activity.onBackPressed();
        assertTrue(Harness.idleUntil(5000, () -> shown(activity, R.id.tv_shift_on)));
        assertTrue(screen(activity, "DriverPlansRouter") == null);
        assertEquals("Kia Rio", text(activity, R.id.tv_home_drawer_car_model));
        assertEquals("B202BB99", text(activity, R.id.tv_home_drawer_car_number));

        activity.findViewById(R.id.fl_home_shift_switch).performClick();
        assertTrue(Harness.idleUntil(5000, () -> received("Shift.end", driver).size() == 1));
        assertTrue(Harness.idleUntil(5000, () -> shown(activity, R.id.tv_shift_off)));

        activity.findViewById(R.id.fl_home_shift_switch).performClick();
        assertTrue(Harness.idleUntil(3000, () -> carRows(activity) != null && carRows(activity).getChildCount() == 2));
        activity.onBackPressed();
        // The choice is dismissed with an animation, which needs stepped frames before its
        // container is removed.
        frames(activity.getWindow().getDecorView(), 1000);
        assertTrue(Harness.idleUntil(3000, () -> carRows(activity) == null));
        // Backing out of the choice sent no second begin, so the count stays at the one from the
        // first shift.
        assertEquals(1, received("Shift.begin", driver).size());
        assertTrue(shown(activity, R.id.tv_shift_off));
    }

    /** A shift the server already holds open shows on home at the start, with its car; the switch ends it. */
    @Test
    public void shiftOpenOnTheServerShowsAtStart() throws Exception {
        StubState.Account driver = driver();
        StubState.Car car = Harness.server().seedCar(driver.id, "Lada", "Vesta", "white", "A001AA77");
        // The shift is put in the stub account before launch, so the app learns of it while
        // logging in rather than from a switch click.
        Harness.server().withState(st -> st.account(driver.id).shift =
                StubState.obj("carId", car.id, "statusId", 1, "status", 1, "callSign", driver.callSign));
        MainActivity activity = openMain(driver);
        assertTrue(Harness.idleUntil(3000, () -> shown(activity, R.id.tv_shift_on)));
        assertEquals("Lada Vesta", text(activity, R.id.tv_home_drawer_car_model));
        assertEquals(driver.callSign, text(activity, R.id.tv_home_drawer_callsign));

        activity.findViewById(R.id.fl_home_shift_switch).performClick();
        assertTrue(Harness.idleUntil(5000, () -> shown(activity, R.id.tv_shift_off)));
        assertEquals(1, received("Shift.end", driver).size());
        // Ending a shift the server already held needs no begin request from the app.
        assertTrue(received("Shift.begin", driver).isEmpty());
    }

    /** A driver without cars gets the "no car" message from the shift switch, and no shift is asked for. */
    @Test
    public void shiftSwitchWithoutCarsSaysSo() throws Exception {
        StubState.Account driver = driver();
        MainActivity activity = openMain(driver);

        activity.findViewById(R.id.fl_home_shift_switch).performClick();
        // The condition is never true, so this only gives the toast half a second to appear.
        Harness.idleUntil(500, () -> false);
        assertEquals(activity.getString(R.string.noCarFound), ShadowToast.getTextOfLatestToast());
        assertTrue(carRows(activity) == null);
        assertTrue(received("Shift.begin", driver).isEmpty());
        assertTrue(shown(activity, R.id.tv_shift_off));
    }

    /** A car the server lists without a plate is offered all the same, and can be picked. */
    @Test
    public void carWithoutPlateIsOffered() throws Exception {
        StubState.Account driver = driver();
        Harness.server().seedCar(driver.id, "Lada", "Vesta", "white", "A001AA77");
        StubState.Car gazel = Harness.server().seedCar(driver.id, "GAZ", "Gazelle", "white", null);
        MainActivity activity = openMain(driver);

        activity.findViewById(R.id.fl_home_shift_switch).performClick();
        assertTrue(Harness.idleUntil(3000, () -> carRows(activity) != null && carRows(activity).getChildCount() == 2));
        View row = carRows(activity).getChildAt(1);
        assertEquals("GAZ Gazelle", rowText(row, R.id.carBrandModel));
        // A car with no plate gets an empty plate text rather than being left out of the choice.
        assertEquals("", rowText(row, R.id.popup_reg_num));
        row.performClick();
        assertTrue(Harness.idleUntil(5000, () -> received("Shift.begin", driver).size() == 1));
        assertEquals(gazel.id, received("Shift.begin", driver).get(0).params.getAsJsonObject().get("carId").getAsLong());
    }

    /** A request the server answers with an error shows the default dialog with the code and message; its button closes it. */
    @Test
    public void serverErrorShowsTheDefaultDialog() throws Exception {
        StubState.Account driver = driver();
        Harness.server().seedCar(driver.id, "Lada", "Vesta", "white", "A001AA77");
        MainActivity activity = openMain(driver);
        // The failure is armed after launch, so it hits the begin request from the click below,
        // not a request made during startup.
        Harness.server().failNext("Shift.begin", -32000, "Server is busy");

        activity.findViewById(R.id.fl_home_shift_switch).performClick();
        assertTrue(Harness.idleUntil(5000, () -> shown(activity, R.id.tv_default_dialog_positive)));
        // The title is the error title string, a space and the code the stub returned.
        assertEquals(activity.getString(R.string.title_value_error) + " -32000", text(activity, R.id.tv_default_dialog_title));
        assertEquals("Server is busy", text(activity, R.id.tv_default_dialog_message));
        // The dialog lies over home without removing it.
        assertTrue(shown(activity, R.id.fl_home_shift_switch));
        // The error dialog is not cancelable: neither the backdrop nor back closes it.
        activity.findViewById(R.id.fl_default_dialog).performClick();
        activity.onBackPressed();
        Harness.idleUntil(300, () -> false);
        assertTrue(shown(activity, R.id.tv_default_dialog_positive));

        activity.findViewById(R.id.tv_default_dialog_positive).performClick();
        // The positive button removes the dialog view from the hierarchy rather than only hiding
        // it.
        assertTrue(Harness.idleUntil(3000, () -> activity.findViewById(R.id.fl_default_dialog) == null));
        assertTrue(shown(activity, R.id.tv_shift_off));
    }

    /** The server refuses the shift: the dialog tells the cause and the comment; OK returns to home, shift off. */
    @Test
    public void refusedShiftTellsWhy() throws Exception {
        StubState.Account driver = driver();
        Harness.server().seedCar(driver.id, "Lada", "Vesta", "white", "A001AA77");
        // The refusal is set before launch, so the begin request is answered with the cause and
        // the comment.
        Harness.server().refuseShift(driver.id, "Debt", "Pay the fleet first");
        MainActivity activity = openMain(driver);

        activity.findViewById(R.id.fl_home_shift_switch).performClick();
        assertTrue(Harness.idleUntil(5000, () -> shown(activity, R.id.tv_default_dialog_positive)));
        assertEquals(activity.getString(R.string.dialog_shift_begin_error_title), text(activity, R.id.tv_default_dialog_title));
        // The message joins the cause and the comment with a newline.
        assertEquals("Debt\nPay the fleet first", text(activity, R.id.tv_default_dialog_message));

        activity.findViewById(R.id.tv_default_dialog_positive).performClick();
        assertTrue(Harness.idleUntil(3000, () -> activity.findViewById(R.id.fl_default_dialog) == null));
        assertTrue(shown(activity, R.id.tv_shift_off));
        assertEquals(1, received("Shift.begin", driver).size());
    }

    /**
     * The server answers a re-authentication (here the one after a shift start) with "update
     * required"; the main screen, when made again (the phone turned), asks for the update.
     */
    private static MainActivity updateDemanded(StubState.Account driver) throws InterruptedException {
        // A car is seeded so the shift switch starts a shift at once, since the re-authentication
        // that is failed comes after a shift start.
        Harness.server().seedCar(driver.id, "Lada", "Vesta", "white", "A001AA77");
        ActivityController<MainActivity> controller = launchMain(driver);
        // Only the next Session.auth fails, so the login made by launchMain above is not affected.
        Harness.server().failNext("Session.auth", -40603, "Update the app");
        controller.get().findViewById(R.id.fl_home_shift_switch).performClick();
        // The force-update flag lives in the data component, and the test waits for it rather than
        // for a screen.
        assertTrue(Harness.idleUntil(5000, () ->
                ((DaggerAppComponent) App.instance.getAppComponent()).dataComponent().getForceUpdate()));
        // The plans the shift opens are closed first, so that no late answer covers what the new screen shows.
        DriverSupport.closePlans(controller.get());
        // Recreating the activity runs the main screen anew with the flag set, and the recreated
        // activity is returned.
        return controller.recreate().get();
    }

    /** A required update: the main screen asks for it; with no update from Play, OK opens the app's store page and the app closes. */
    @Test
    public void requiredUpdateIsAskedForAndOpensTheStorePage() throws Exception {
        // The fake is given no available update, so Play offers nothing and the app falls back to
        // the store page.
        UpdateManager.setAppUpdateManagerOverride(new FakeAppUpdateManager(RuntimeEnvironment.getApplication()));
        MainActivity activity = updateDemanded(driver());
        assertTrue(Harness.idleUntil(5000, () -> shown(activity, R.id.tv_default_dialog_positive)));
        assertEquals(activity.getString(R.string.dialog_force_update_app_message), text(activity, R.id.tv_default_dialog_message));
        assertEquals(activity.getString(R.string.dialog_force_update_app_negative_button), text(activity, R.id.tv_default_dialog_negative));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;

        // The loop just above drained all starts queued so far, so the next started activity read
        // below is the one this click makes.
        activity.findViewById(R.id.tv_default_dialog_positive).performClick();
        Harness.idleUntil(500, () -> false);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is addressed by the app's own package name.
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), store.getData());
        assertTrue(activity.isFinishing());
    }

    /** Play has an update the server does not demand: the main screen offers it; cancel closes the offer and home goes on; OK starts Play's flow. */
    @Test
    public void optionalUpdateIsOffered() throws Exception {
        FakeAppUpdateManager play = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        // The fake reports an update with available version code 1000 while the server demands
        // none, so the offer is optional.
        play.setUpdateAvailable(1000);
        UpdateManager.setAppUpdateManagerOverride(play);
        StubState.Account driver = driver();
        Harness.server().seedCar(driver.id, "Lada", "Vesta", "white", "A001AA77");
        ActivityController<MainActivity> controller = launchMain(driver);
        MainActivity activity = controller.get();
        assertTrue(Harness.idleUntil(5000, () -> shown(activity, R.id.tv_default_dialog_negative)));
        assertEquals(activity.getString(R.string.alarm_new_version_title), text(activity, R.id.tv_default_dialog_message));

        activity.findViewById(R.id.tv_default_dialog_negative).performClick();
        assertTrue(Harness.idleUntil(3000, () -> activity.findViewById(R.id.fl_default_dialog) == null));
        // Cancel neither starts Play's flow nor closes the app.
        assertTrue(!play.isConfirmationDialogVisible() && !activity.isFinishing());
        activity.findViewById(R.id.fl_home_shift_switch).performClick();
        // Home still works after the cancelled offer, which the begin request recorded by the stub
        // shows.
        assertTrue(Harness.idleUntil(5000, () -> received("Shift.begin", driver).size() == 1));
        // The plans opened by the shift are closed before recreating, so they do not cover the
        // offer on the new screen.
        DriverSupport.closePlans(activity);

        // The offer is made again on each new main screen, and this time OK is pressed.
        MainActivity again = controller.recreate().get();
        assertTrue(Harness.idleUntil(5000, () -> shown(again, R.id.tv_default_dialog_positive)));
        again.findViewById(R.id.tv_default_dialog_positive).performClick();
        assertTrue(Harness.idleUntil(5000, play::isConfirmationDialogVisible));
        assertTrue(!again.isFinishing());
    }

    /** When Play has the required update, it starts in Play's immediate flow and the app closes. */
    @Test
    public void requiredUpdateFromPlayStartsImmediately() throws Exception {
        FakeAppUpdateManager play = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        play.setUpdateAvailable(1000);
        UpdateManager.setAppUpdateManagerOverride(play);
        MainActivity activity = updateDemanded(driver());
        // With an update available and one required, Play's immediate flow starts and the activity
        // finishes.
        assertTrue(Harness.idleUntil(5000, play::isImmediateFlowVisible));
        assertTrue(activity.isFinishing());
    }
}
