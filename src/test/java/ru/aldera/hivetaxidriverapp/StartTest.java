/*
 * Robolectric tests of which activity the launcher opens for each user state. launch() starts the
 * stub, runs ActivityStart and returns the class name of the first activity it starts. Tests that
 * need a login call launch() once, write stub-issued credentials into the app's UserSession, and
 * launch again. @After ends any driving a test began.
 */
package ru.aldera.hivetaxidriverapp;

import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import di.DaggerAppComponent;
import ru.aldera.hivetaxidriverapp.model.UserSession;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityInitPin;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityRegistration;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityStartRegistration;
import ru.aldera.hivetaxidriverapp.ribs.start.ActivityStart;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start and where the launcher sends the driver. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void stop() {
        // Ends any driving the logged-in test started, so App state does not carry over.
        App.instance.stopDriving();
    }

    private static String launch() throws InterruptedException {
        // Called for its side effect of bringing up the stub before the app starts.
        Harness.server();
        Robolectric.buildActivity(ActivityStart.class).setup();
        Intent[] started = new Intent[1];
        // Waits up to 15 seconds for the launcher's first started activity; the test fails if none
        // starts.
        assertTrue(Harness.idleUntil(15000, () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return started[0].getComponent().getClassName();
    }

    private static UserSession session() {
        // Casts to the generated Dagger component to reach its userSession accessor.
        return ((DaggerAppComponent) App.instance.getAppComponent()).userSession();
    }

    /** A new user (no session) is sent, after server list and countries, to the registration entry. */
    @Test
    public void newUserOpensRegistrationEntry() throws Exception {
        assertEquals(ActivityStartRegistration.class.getName(), launch());
        // The launcher must have requested the connection settings from the stub before choosing
        // registration.
        assertFalse(Harness.server().received("GET /api/driver/app/1.0/settings/connection").isEmpty());
        // Driving must not have started for a user without a session.
        assertFalse(App.started);
    }

    /**
     * After a login (countries already loaded by an earlier start): driving starts, the socket
     * authenticates, then the main screen opens.
     */
    @Test
    public void loggedInDriverStartsDrivingAndOpensMainScreen() throws Exception {
        // The first launch loads the countries so that the second one, after login, goes straight
        // to the session checks.
        launch();
        StubState.Account driver = Harness.server().seedDriver("+79000000101", "Ivan", "Petrov", "101");
        StubState.Credential login = Harness.server().login(driver.id);
        session().setIdentity(login.identity);
        session().setOwner(login.owner);
        session().setSecret(login.secret);
        // Counts auth calls so far, so the next check sees a new one from this launch rather than
        // earlier ones.
        int auths = Harness.server().received("Session.auth").size();

        assertEquals(MainActivity.class.getName(), launch());
        assertTrue(App.started);
        // The socket must have authenticated again during this launch.
        assertTrue(Harness.server().received("Session.auth").size() > auths);
    }

    /** A car account without a started session asks for the callsign and PIN first. */
    @Test
    public void carAccountOpensPinEntry() throws Exception {
        launch();
        // The same credential steps as a driver's login, but for a seeded car account.
        StubState.Credential login = Harness.server().login(Harness.server().seedCarAccount("100000000001").id);
        session().setIdentity(login.identity);
        session().setOwner(login.owner);
        session().setSecret(login.secret);
        assertEquals(ActivityInitPin.class.getName(), launch());
    }

    /** A registration left unfinished is resumed before anything else. */
    @Test
    public void savedRegistrationIsResumed() throws Exception {
        // Any saved "state" under "regstate" counts as an unfinished registration; commit() writes
        // it synchronously, before the launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("regstate", Context.MODE_PRIVATE)
                .edit().putString("state", "{}").commit();
        assertEquals(ActivityRegistration.class.getName(), launch());
    }
}
