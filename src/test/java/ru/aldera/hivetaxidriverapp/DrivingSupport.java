/*
 * Sets up what the connection and driver-service tests need before they run. newProcess clears
 * static state that an earlier test in the same JVM left behind. launch makes sure the stub server
 * runs, builds the launcher activity and catches the activity it opens. loggedInDriver calls
 * launch first, so the first start has run before it seeds a driver, a car and maybe an open shift
 * on the stub. It then copies the stub's login into the app's session.
 */
package ru.aldera.hivetaxidriverapp;

import android.content.Intent;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import di.DaggerAppComponent;
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation;
import ru.aldera.hivetaxidriverapp.model.UserSession;
import ru.aldera.hivetaxidriverapp.ribs.start.ActivityStart;
import stubserver.StubState;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the connection and driver-service tests share: starting the app and a driver who logged in earlier. */
final class DrivingSupport {
    private DrivingSupport() {
    }

    /**
     * Robolectric gives each test a new application but keeps static state: as in a new process,
     * driving is not started and the router stack holds no activity an earlier test left behind.
     */
    static void newProcess() throws ReflectiveOperationException {
        App.started = false;
        // activityRef is private, so it is reached by reflection.
        Field activity = Navigation.class.getDeclaredField("activityRef");
        activity.setAccessible(true);
        // This works whether the field is static or an instance field of the Navigation singleton:
        // a static field is set with a null receiver, an instance field on INSTANCE.
        activity.set(Modifier.isStatic(activity.getModifiers()) ? null : Navigation.INSTANCE, null);
    }

    static DaggerAppComponent component() {
        // The cast expects the app's component to be the Dagger-generated class, so that its
        // userSession accessor is reachable.
        return (DaggerAppComponent) App.instance.getComponent();
    }

    /** Starts the launcher activity; returns the intent of the activity it opens. */
    static Intent launch() throws InterruptedException {
        // The stub server is started (only once per JVM) before the activity, so the app's server
        // setting already points at it for its first requests.
        Harness.server();
        Robolectric.buildActivity(ActivityStart.class).setup();
        Intent[] started = new Intent[1];
        // Polls for up to 15 s until the launcher starts another activity. The one-element array
        // carries the intent out of the lambda, which cannot assign to a local.
        assertTrue(Harness.idleUntil(15000, () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return started[0];
    }

    /**
     * A driver with a car who logged in on this device: the first start (server list, countries)
     * has run and the session holds the login. With shiftOpen the server holds an open shift.
     */
    static StubState.Account loggedInDriver(String phone, String callSign, boolean shiftOpen) throws InterruptedException {
        launch();
        StubState.Account driver = Harness.server().seedDriver(phone, "Ivan", "Petrov", callSign);
        StubState.Car car = Harness.server().seedCar(driver.id, "Lada", "Vesta", "white", "A" + callSign + "AA77");
        if (shiftOpen) {
            // The open shift is written straight into the stub's account state, carrying the car
            // and call sign just seeded.
            Harness.server().withState(st -> {
                JsonObject shift = new JsonObject();
                shift.addProperty("carId", car.id);
                shift.addProperty("statusId", 1);
                shift.addProperty("status", 1);
                shift.addProperty("callSign", callSign);
                st.account(driver.id).shift = shift;
                // withState wants a result back; nothing is needed here.
                return null;
            });
        }
        // The stub issues a credential, and its identity, owner and secret go into the app's
        // session as a login would leave them, with no login screens involved.
        StubState.Credential login = Harness.server().login(driver.id);
        UserSession session = component().userSession();
        session.setIdentity(login.identity);
        session.setOwner(login.owner);
        session.setSecret(login.secret);
        return driver;
    }
}
