/*
 * Robolectric tests of the driver's socket connection against the stub server shared by all tests.
 * Each test starts a fresh app process, logs a driver in and launches the app. It then checks both
 * the server's record of received methods and the events posted on the app's Otto bus. Counts are
 * taken before an action and compared afterwards, because earlier traffic stays recorded on the
 * server.
 */
package ru.aldera.hivetaxidriverapp;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import ru.aldera.hivetaxidriverapp.data.network.socket.WSConnector;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarFleetNews;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSessionAuth;
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectionStateChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusStandsPositionChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusWSCarFleetNews;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import stubserver.StubServer;
import stubserver.StubState;
import utils.TimeUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.aldera.hivetaxidriverapp.DrivingSupport.component;
import static ru.aldera.hivetaxidriverapp.DrivingSupport.launch;
import static ru.aldera.hivetaxidriverapp.DrivingSupport.loggedInDriver;

/** The driver socket (the app's WSConnector) against the stub servers. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    /** What reaches the app's bus. */
    public static final class BusRecorder {
        /**
         * Volatile, so values written during bus delivery are seen by the lambdas the test polls.
         */
        volatile List<?> news;
        volatile int standsChanges;
        /**
         * Stays null until the first connection event. Tests compare it with Boolean.TRUE or
         * FALSE, so the unset state never counts as either.
         */
        volatile Boolean connected;

        @Subscribe
        public void onNews(BusWSCarFleetNews event) {
            news = event.result;
        }

        @Subscribe
        public void onStands(BusStandsPositionChanged event) {
            // Counts events instead of keeping them, so a test can require exactly one change.
            standsChanges++;
        }

        @Subscribe
        public void onConnection(BusConnectionStateChanged event) {
            connected = event.isConnecting;
        }
    }

    @Before
    public void newProcess() throws Exception {
        DrivingSupport.newProcess();
    }

    @After
    public void stop() {
        App.instance.stopDriving();
        component().coreApi().getWebSocket().disconnect();
        // The clock offset set by a test is put back to 0, or the next test's synced time would be
        // shifted.
        Harness.server().withState(st -> {
            st.clockOffsetMillis = 0;
            return null;
        });
    }

    /**
     * From the start, logged in: the socket connects and authenticates as the driver, and the app's
     * clock follows the server's (the app asks Session.time once a minute).
     */
    @Test
    public void loggedInAppAuthenticatesAndFollowsServerClock() throws Exception {
        StubServer server = Harness.server();
        // 3 × 3,600,000 + 17 × 60,000 = 11,820,000 ms, large enough to set the synced clock
        // clearly apart from the device clock.
        long offset = 3 * 3600_000L + 17 * 60_000L;
        server.withState(st -> {
            st.clockOffsetMillis = offset;
            return null;
        });
        StubState.Account driver = loggedInDriver("+79000000301", "301", false);
        // Baselines taken before launch, so only an increase proves this launch's traffic.
        int auths = server.received("Session.auth").size();
        int times = server.received("Session.time").size();

        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(server.received("Session.auth").size() > auths);
        // An Order.view.apply carrying this driver's account id shows the socket was authenticated
        // as this driver, not just connected.
        assertTrue(Harness.idleUntil(5000, () -> server.received("Order.view.apply").stream()
                .anyMatch(r -> r.accountId != null && r.accountId == driver.id)));

        // Allows up to 75 s, more than the minute between the app's time requests, so a new
        // Session.time must arrive.
        assertNotNull(server.await("Session.time", times, 75_000));
        // The synced time must come within 3 s of the server's offset clock, which shows the
        // offset from the reply was applied.
        assertTrue(Harness.idleUntil(5000, () -> Math.abs(TimeUtils.INSTANCE.getSyncedTimeMillis()
                - server.withState(st -> st.nowTime().toInstant().toEpochMilli())) < 3000));
    }

    /** A request gets its reply on the bus, and a pushed event reaches the app's bus. */
    @Test
    public void requestGetsItsReplyAndPushedEventReachesBus() throws Exception {
        StubServer server = Harness.server();
        StubState.Account driver = loggedInDriver("+79000000302", "302", false);
        launch();
        server.seedNews("Road works", "Lenina street is closed");
        BusRecorder bus = new BusRecorder();
        component().hiveBus().register(bus);

        // The reply comes back as a BusWSCarFleetNews event, which the recorder keeps.
        WSCarFleetNews.request(1);
        assertTrue(Harness.idleUntil(5000, () -> bus.news != null));
        assertEquals(1, bus.news.size());
        assertEquals("Road works", ((WS_Article) bus.news.get(0)).title);

        // A stand position pushed to this driver must both post a bus event and be stored in the
        // data component.
        JsonObject stand = new JsonObject();
        stand.addProperty("id", 7);
        stand.addProperty("name", "Vokzal");
        stand.addProperty("position", 2);
        stand.addProperty("queueSize", 5);
        server.pushTo(driver.id, "TaxiStands.positionBecome", stand);
        assertTrue(Harness.idleUntil(5000, () -> bus.standsChanges == 1));
        assertEquals("Vokzal", component().dataComponent().getStandsPosition().getName());
        assertEquals(2, component().dataComponent().getStandsPosition().getPosition());
    }

    /** A lost connection is reported on the bus, made again after the back-off and authenticated again. */
    @Test
    public void lostConnectionIsRestoredAndAuthenticatedAgain() throws Exception {
        StubServer server = Harness.server();
        loggedInDriver("+79000000304", "304", false);
        launch();
        BusRecorder bus = new BusRecorder();
        component().hiveBus().register(bus);
        int auths = server.received("Session.auth").size();

        // Closing the connections on the server side must make the app report the disconnection
        // first.
        server.dropConnections();
        assertTrue(Harness.idleUntil(5000, () -> Boolean.FALSE.equals(bus.connected)));
        assertFalse(component().dataComponent().getConnected());
        // Advances the main looper by 250 ms so the back-off can elapse before the reconnect is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(Harness.idleUntil(5000, () -> Boolean.TRUE.equals(bus.connected)));
        // Exactly one more Session.auth: the reconnect authenticates once.
        assertEquals(auths + 1, server.received("Session.auth").size());
        assertTrue(component().dataComponent().getConnected());
    }

    /**
     * Until Session.auth is answered the connector sends nothing but the authentication: an
     * earlier request is dropped, not queued, and only a request made after the answer reaches
     * the server.
     */
    @Test
    public void requestBeforeSessionAuthIsDropped() throws Exception {
        StubServer server = Harness.server();
        // Launched before any driver exists, so the app starts without a session.
        launch();
        // The driver is created and logged in on the server only; the app's session is filled in
        // by hand further down.
        StubState.Account driver = server.seedDriver("+79000000303", "Ivan", "Petrov", "303");
        StubState.Credential login = server.login(driver.id);
        BusRecorder bus = new BusRecorder();
        component().hiveBus().register(bus);
        int news = server.received("CarFleet.news").size();
        int auths = server.received("Session.auth").size();

        // Connecting by hand with an empty session, so the connector is connected but not
        // authenticated.
        WSConnector socket = component().coreApi().getWebSocket();
        socket.connect();
        // The condition is never true, so each wait just lets queued work run for the full second
        // before counting.
        Harness.idleUntil(1000, () -> false);
        WSCarFleetNews.request(5);
        Harness.idleUntil(1000, () -> false);
        // Neither count moved: no authentication went out without credentials, and the news
        // request was not sent either.
        assertEquals(auths, server.received("Session.auth").size());
        assertEquals(news, server.received("CarFleet.news").size());

        // Identity, owner and secret are set before WSSessionAuth.request, so the auth request
        // carries them.
        component().userSession().setIdentity(login.identity);
        component().userSession().setOwner(login.owner);
        component().userSession().setSecret(login.secret);
        WSSessionAuth.request();
        assertTrue(Harness.idleUntil(5000, () -> Boolean.TRUE.equals(bus.connected)));
        // Gives a queued request time to go out; the unchanged count and the null bus.news show it
        // was dropped.
        Harness.idleUntil(500, () -> false);
        assertEquals(news, server.received("CarFleet.news").size());
        assertNull(bus.news);

        // The same request made after authentication must reach the server exactly once.
        WSCarFleetNews.request(5);
        assertTrue(Harness.idleUntil(5000, () -> bus.news != null));
        assertEquals(news + 1, server.received("CarFleet.news").size());
    }
}
