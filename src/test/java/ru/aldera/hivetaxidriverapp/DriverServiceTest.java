/*
 * Robolectric tests of the behaviour around the driver service: the foreground start, locations
 * reaching the stub server, push messages, notifications, the floating taximeter window and
 * session recovery. Before each test the app process is renewed, the location permissions are
 * granted and both providers are switched on. Each test then logs a driver in and launches the
 * app. The DriverService is built by hand from the start intent the app recorded, and every later
 * start intent is fed to that same controller, because Robolectric only records starts. The stub
 * server is shared, so counts are compared with baselines and the session configs are restored
 * after each test.
 */
package ru.aldera.hivetaxidriverapp;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import entity.SavedNews;
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverService;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import ru.aldera.hivetaxidriverapp.ribs.start.ActivityStart;
import ru.aldera.hivetaxidriverapp.services.MyFirebaseMessagingService;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;
import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.aldera.hivetaxidriverapp.DrivingSupport.component;
import static ru.aldera.hivetaxidriverapp.DrivingSupport.launch;
import static ru.aldera.hivetaxidriverapp.DrivingSupport.loggedInDriver;

/** The driver service, location monitoring, push messages, the floating taximeter. */
@RunWith(RobolectricTestRunner.class)
public class DriverServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<DriverService> service;
    private ActivityController<MainActivity> main;
    /**
     * Counts the locations deviceFix has made, so each one gets a later elapsed-realtime stamp.
     */
    private int fixes;

    @Before
    public void device() throws Exception {
        DrivingSupport.newProcess();
        // All three location permissions are granted so location monitoring can start in the
        // tests.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        // Both providers are switched on, so whichever one the monitor registers with can deliver
        // locations.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** The stub's session configs before a test changes them (the stub lives as long as the JVM). */
    private final JsonObject configsBefore = Harness.server().withState(st -> st.sessionConfigs.deepCopy());

    @After
    public void stop() {
        // Restores the configs captured when this test instance was made, since the notification
        // test replaces them on the shared server.
        Harness.server().setSessionConfigs(configsBefore);
        // Null checks, because not every test builds the activity or the service.
        if (main != null) main.destroy();
        if (service != null) service.destroy();
        App.instance.stopDriving();
    }

    /** The service App.startDriving started, created and started as the system does. */
    private DriverService startedService() {
        // Reads the oldest recorded start. Tests that need a later start drain the record first
        // with forgetStartedServices.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(DriverService.class.getName(), started.getComponent().getClassName());
        // Runs create and then onStartCommand with flags 0 and start id 1, like a first start.
        // Later deliveries in a test use ids 2, 3 and 4.
        service = Robolectric.buildService(DriverService.class, started).create().startCommand(0, 1);
        return service.get();
    }

    /** The main screen the launcher opened, created as the system does. */
    private ActivityController<MainActivity> mainScreen(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return main;
    }

    /** A fix from the provider the location monitor listens to, two seconds after the previous one. */
    private Location deviceFix(double lat, double lng, float accuracy) {
        LocationManager locations = app.getSystemService(LocationManager.class);
        // Uses the network provider when the monitor has a network listener, and GPS otherwise, so
        // the location reaches the listener that is registered.
        String provider = shadowOf(locations).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty()
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        // Each call moves elapsed realtime 2 s further; the third call is stamped 3 ×
        // 2,000,000,000 ns = 6 s ahead, so no location looks older than the one before it.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + ++fixes * 2_000_000_000L);
        return location;
    }

    private void simulate(Location location) {
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
    }

    /** Drops the service starts recorded so far. */
    private void forgetStartedServices() {
        // getNextStartedService removes each intent it returns, so looping until null empties the
        // record and the next read sees only new starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // drained
        }
    }

    /** A view in the activity's window showing this text. */
    private static View viewWithText(View view, String text) {
        // Depth-first search: a matching TextView is returned at once, otherwise children are
        // searched in order. Null means no view shows the text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The floating taximeter windows the window manager shows. */
    private List<View> overlays() {
        // Copied into a new list because removeIf changes it. Only views containing the taximeter
        // cost field count as the floating window.
        List<View> shown = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(
                service.get().getSystemService(Context.WINDOW_SERVICE))).getViews());
        shown.removeIf(view -> view.findViewById(R.id.tv_window_taximeter_cost) == null);
        return shown;
    }

    private static RemoteMessage push(String kind, String text) {
        // A data-only message carrying the kind and text keys that these tests vary.
        return new RemoteMessage.Builder("fleet@fcm.googleapis.com").addData("kind", kind).addData("text", text).build();
    }

    private Notification notificationWithText(String text) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Matches on the text extra only, and the first notification with equal text is returned.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            CharSequence t = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (t != null && t.toString().equals(text)) return n;
        }
        return null;
    }

    /** A notification with this title and text. */
    private static Notification serviceNotification(NotificationManager manager, String title, String text) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // The title must match exactly. The text goes through String.valueOf, so a missing
            // text becomes "null" and matches no real text.
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))
                    && text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return n;
        }
        return null;
    }

    /**
     * From the start, logged in with an open shift, the driver service runs in the foreground,
     * a location set on the device reaches the server (Location.send), and a news push makes the
     * app fetch the server's news, store it and show the push's notification.
     */
    @Test
    public void driverServiceRunsInForegroundSendsLocationAndStoresPushedNews() throws Exception {
        StubServer server = Harness.server();
        // The true argument gives the open shift the test's description asks for.
        StubState.Account driver = loggedInDriver("+79000000401", "401", true);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());

        DriverService driverService = startedService();
        // The service must have called startForeground; its notification is titled with the app
        // name and is not stopped.
        Notification foreground = shadowOf(driverService).getLastForegroundNotification();
        assertNotNull(foreground);
        assertFalse(shadowOf(driverService).isForegroundStopped());
        assertEquals(app.getString(R.string.app_name), foreground.extras.getString(Notification.EXTRA_TITLE));

        // Baseline count: only a later increase proves this location was sent.
        int sent = server.received("Location.send").size();
        simulate(deviceFix(44.9521, 34.1024, 12f));
        assertTrue(Harness.idleUntil(5000, () -> server.received("Location.send").size() > sent));
        // The server keeps the last position on the account, compared within 1e-6 degrees.
        assertEquals(44.9521, server.withState(st -> st.account(driver.id).lat), 1e-6);
        assertEquals(34.1024, server.withState(st -> st.account(driver.id).lng), 1e-6);

        long articleId = server.seedNews("Fuel prices", "Fuel is cheaper at the fleet station");
        // onMessageReceived is called directly, as Firebase would on delivery; kind 2 is the news
        // push in this test.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(push("2", "Fleet news: fuel prices"));
        // Polls the local database until the seeded article's id appears, which shows the push led
        // to a news fetch and a save.
        assertTrue(Harness.idleUntil(5000, () -> {
            List<SavedNews> stored = component().dbHelper().getAllNews();
            return stored != null && stored.stream().anyMatch(n -> n.getId() == articleId);
        }));
        SavedNews stored = component().dbHelper().getAllNews().stream().filter(n -> n.getId() == articleId).findFirst().get();
        assertEquals("Fuel prices", stored.getTitle());
        // The stored article starts out unread.
        assertFalse(stored.isRead());
        assertNotNull(notificationWithText("Fleet news: fuel prices"));
    }

    /**
     * A fix with the mock flag is not used: it is not sent, the monitor keeps no location,
     * the main screen asks the service to close the floating window and shows the fake-GPS
     * dialog, whose button opens the developer settings.
     */
    @Test
    public void mockLocationIsHandledAsFakeGps() throws Exception {
        StubServer server = Harness.server();
        loggedInDriver("+79000000402", "402", true);
        Intent mainIntent = launch();
        startedService();
        MainActivity screen = mainScreen(mainIntent).get();
        // Lets the main screen finish starting, then drains earlier starts so the next start read
        // is the one caused by the mock location.
        Harness.idleUntil(500, () -> false);
        forgetStartedServices();
        int sent = server.received("Location.send").size();

        Location fake = deviceFix(44.9600, 34.1100, 5f);
        // setMock marks the location as coming from a mock provider.
        fake.setMock(true);
        simulate(fake);
        assertTrue(Harness.idleUntil(5000, () -> Navigation.INSTANCE.hasRouter("DialogFakeGps")));
        Intent windowOff = shadowOf(app).getNextStartedService();
        assertNotNull(windowOff);
        assertEquals(DriverService.class.getName(), windowOff.getComponent().getClassName());
        // The start carries home as the caller and a false window flag, which asks the service to
        // close the floating taximeter.
        assertEquals("home", windowOff.getStringExtra("appIdParent"));
        assertFalse(windowOff.getBooleanExtra("enabledWindowTaximetr", true));
        // The rejected location is not kept as the last location.
        assertNull(component().locationMonitor().getLastLocation());
        Harness.idleUntil(500, () -> false);
        // After an extra wait the count is still at the baseline, so nothing was sent late.
        assertEquals(sent, server.received("Location.send").size());

        View root = screen.getWindow().getDecorView();
        assertNotNull(viewWithText(root, app.getString(R.string.error_fake_gps)));
        // The developer-menu button must start the system developer settings activity.
        viewWithText(root, app.getString(R.string.ffg_go_menu_develop)).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, settings.getAction());
    }

    /**
     * Location services switched off on the device show the GPS error on the main screen; switched
     * on again, the error is taken down.
     */
    @Test
    public void locationSwitchedOffShowsGpsErrorUntilSwitchedOn() throws Exception {
        loggedInDriver("+79000000407", "407", true);
        Intent mainIntent = launch();
        startedService();
        MainActivity screen = mainScreen(mainIntent).get();
        Harness.idleUntil(500, () -> false);
        LocationManager locations = app.getSystemService(LocationManager.class);

        // Location is switched off both overall and per provider, so every check the app might
        // make sees it disabled.
        shadowOf(locations).setLocationEnabled(false);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertTrue(Harness.idleUntil(5000, () -> Navigation.INSTANCE.hasRouter("DialogLocationError")));
        assertNotNull(viewWithText(screen.getWindow().getDecorView(), app.getString(R.string.es_message_error_gps)));

        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Switching everything back on must remove the dialog's router and its text from the
        // window.
        assertTrue(Harness.idleUntil(5000, () -> !Navigation.INSTANCE.hasRouter("DialogLocationError")));
        assertNull(viewWithText(screen.getWindow().getDecorView(), app.getString(R.string.es_message_error_gps)));
    }

    /**
     * With an order under way, leaving the main screen opens the floating taximeter over the
     * other app (the order's cost in it); coming back closes it, and so does its close button.
     */
    @Test
    public void taximeterWindowShowsWhenLeavingAndCloses() throws Exception {
        StubServer server = Harness.server();
        // Overlay permission is granted so the service may add the floating window.
        ShadowSettings.setCanDrawOverlays(true);
        StubState.Account driver = loggedInDriver("+79000000403", "403", true);
        long order = server.seedOrder("Lenina 1", 44.95, 34.10, "Pushkina 10", 44.96, 34.11, new BigDecimal("250"));
        server.withState(st -> {
            st.orders.get(order).driverId = driver.id;
            // Assigning the order to this driver with stub status 4 makes the app count it as in
            // work, as the next assertion waits for.
            st.orders.get(order).status(4);
            return null;
        });
        Intent mainIntent = launch();
        startedService();
        mainScreen(mainIntent);
        assertTrue(Harness.idleUntil(5000, () -> component().dataComponent().getOrders().hasOrdersInWork()));
        // Clears earlier starts so the one caused by pause is read next.
        forgetStartedServices();

        // Pausing the main screen with an order in work starts the service with the window flag
        // true.
        main.pause();
        Intent windowOn = shadowOf(app).getNextStartedService();
        assertNotNull(windowOn);
        assertTrue(windowOn.getBooleanExtra("enabledWindowTaximetr", false));
        // Delivers that intent to the existing service with start id 2, as the system would.
        service.withIntent(windowOn).startCommand(0, 2);
        Harness.idleUntil(1500, () -> false);
        assertEquals(1, overlays().size());
        TextView cost = overlays().get(0).findViewById(R.id.tv_window_taximeter_cost);
        // The seeded price of 250 must appear as the cost text.
        assertEquals("250", cost.getText().toString());

        // Resuming sends the window flag false, and delivering that intent removes the overlay.
        main.resume();
        Intent windowOff = shadowOf(app).getNextStartedService();
        assertNotNull(windowOff);
        assertFalse(windowOff.getBooleanExtra("enabledWindowTaximetr", true));
        service.withIntent(windowOff).startCommand(0, 3);
        assertTrue(overlays().isEmpty());

        main.pause();
        // A second pause reopens the window; the start ids run 2, 3, then 4.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 4);
        assertEquals(1, overlays().size());
        // The close button removes the window without a new service start.
        overlays().get(0).findViewById(R.id.iv_window_close).performClick();
        assertTrue(overlays().isEmpty());
    }

    /**
     * Firebase finds the messaging service through the manifest. A message for the driver
     * opens in the news reader (no order is under way) and its notification leads, through the
     * launcher, to the main screen with the message; a push of another kind only notifies, its
     * tap carrying its own data; a new token is registered with the server and kept.
     */
    @Test
    public void pushMessagesOfEachKindAndTokenReachTheirPlaces() throws Exception {
        StubServer server = Harness.server();
        StubState.Account driver = loggedInDriver("+79000000404", "404", true);
        launch();
        startedService();
        // The same action and package the platform uses to find the messaging service in the
        // manifest.
        Intent messagingEvent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo receiver = app.getPackageManager().resolveService(messagingEvent, 0);
        assertNotNull(receiver);
        assertEquals(MyFirebaseMessagingService.class.getName(), receiver.serviceInfo.name);
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class, messagingEvent).create().get();
        // Baseline: neither push may cause a news fetch.
        int news = server.received("CarFleet.news").size();

        // A direct-notification push with no order in work opens the news reader.
        fcm.onMessageReceived(push("direct-notification", "Shift meeting at 18:00"));
        assertTrue(Harness.idleUntil(5000, () -> Navigation.INSTANCE.hasRouter("ReadNewsRouter")));
        Notification message = notificationWithText("Shift meeting at 18:00");
        assertNotNull(message);
        // getSavedIntent returns the intent inside the notification's PendingIntent, which must
        // target the launcher activity.
        Intent tap = shadowOf(message.contentIntent).getSavedIntent();
        assertEquals(ActivityStart.class.getName(), tap.getComponent().getClassName());
        // Runs the launcher with that intent; it must pass kind and text on to the main screen.
        Robolectric.buildActivity(ActivityStart.class, tap).setup();
        Intent[] opened = new Intent[1];
        // Polls the record of started activities for up to 10 s, keeping the intent in an array
        // because the lambda cannot assign a local.
        assertTrue(Harness.idleUntil(10000, () -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("direct-notification", opened[0].getStringExtra("kind"));
        assertEquals("Shift meeting at 18:00", opened[0].getStringExtra("text"));

        // Removes the reader, so the later check shows the inspection push did not open it.
        Navigation.INSTANCE.removeRouter("ReadNewsRouter");
        // An inspection push with extra data keys; its tap intent must keep kind and vehicleId.
        fcm.onMessageReceived(new RemoteMessage.Builder("fleet@fcm.googleapis.com")
                .addData("kind", "inspection-update-vehicle-status").addData("text", "Inspection passed")
                .addData("vehicleId", "77").addData("inspectionStatus", "approved").build());
        Harness.idleUntil(1000, () -> false);
        Notification inspection = notificationWithText("Inspection passed");
        assertNotNull(inspection);
        Intent inspectionTap = shadowOf(inspection.contentIntent).getSavedIntent();
        assertEquals("inspection-update-vehicle-status", inspectionTap.getStringExtra("kind"));
        assertEquals("77", inspectionTap.getStringExtra("vehicleId"));
        assertFalse(Navigation.INSTANCE.hasRouter("ReadNewsRouter"));
        // No news fetch happened for either push.
        assertEquals(news, server.received("CarFleet.news").size());

        // A new token must be stored locally and sent to the server for this account.
        fcm.onNewToken("fcm-token-404");
        assertTrue(Harness.idleUntil(5000, () -> "fcm-token-404".equals(component().pushTokenHolder().getToken())));
        assertEquals("fcm-token-404", server.withState(st -> st.account(driver.id).fcmToken));
    }

    /**
     * The service notifies about a new free order (address, cost) and takes the notification back
     * when the order is gone; with an order in work, a chat the client opens and messages pushed
     * to the driver are notified too, each notification opening its chat or its message.
     */
    @Test
    public void serviceNotifiesNewOrdersChatsAndMessages() throws Exception {
        StubServer server = Harness.server();
        // These configs enable chat and set the currency used in the order text; stop() restores
        // the earlier ones.
        JsonObject configs = new JsonObject();
        configs.addProperty("driverStatus", 1);
        configs.addProperty("chatEnabled", true);
        configs.addProperty("currency", "RUB");
        server.setSessionConfigs(configs);
        StubState.Account driver = loggedInDriver("+79000000408", "408", true);
        launch();
        startedService();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Harness.idleUntil(5000, () -> component().appPreferences().getChatEnabled()));

        long free = server.seedOrder("Lenina 1", 44.95, 34.10, "Pushkina 10", 44.96, 34.11, new BigDecimal("250"));
        // The new-order notification uses the order id, cast to int, as its notification id.
        assertTrue(Harness.idleUntil(5000, () -> shadowOf(manager).getNotification((int) free) != null));
        Notification offer = shadowOf(manager).getNotification((int) free);
        assertEquals(app.getString(R.string.new_order), offer.extras.getString(Notification.EXTRA_TITLE));
        String text = offer.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The text starts with the pickup line and ends with the price and currency, here 250 RUB.
        assertTrue(text, text.startsWith("Lenina 1\n") && text.endsWith("250 RUB"));
        server.cancelOrder(free);
        // Cancelling the order on the server must remove its notification.
        assertTrue(Harness.idleUntil(5000, () -> shadowOf(manager).getNotification((int) free) == null));

        long mine = server.seedOrder("Sadovaya 5", 44.95, 34.10, "Mira 2", 44.96, 34.11, new BigDecimal("300"));
        server.withState(st -> {
            st.orders.get(mine).driverId = driver.id;
            // Assigned to this driver with stub status 2, the order counts as in work, and no
            // new-order notification is made for it.
            st.orders.get(mine).status(2);
            return null;
        });
        assertTrue(Harness.idleUntil(5000, () -> component().dataComponent().getOrders().hasOrdersInWork()));
        assertNull(shadowOf(manager).getNotification((int) mine));
        String chatPath = server.startChat(mine);
        // The chat notification's id is the order id plus 901, so it never shares the order
        // notification's id.
        assertTrue(Harness.idleUntil(5000, () -> shadowOf(manager).getNotification((int) mine + 901) != null));
        Intent chat = shadowOf(shadowOf(manager).getNotification((int) mine + 901).contentIntent).getSavedIntent();
        assertEquals("ACTION_SHOW_CHAT", chat.getAction());
        assertEquals(mine, chat.getLongExtra("orderId", -1));
        // The connection URL is the login helper's chat base followed by the path the stub
        // returned.
        assertEquals(component().coreApi().getCentralLoginHelper().getWssChatUrl() + chatPath, chat.getStringExtra("chatConnectionUrl"));

        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Two pushes of kind 1; only the second text is looked for, so the later message must be
        // notified.
        fcm.onMessageReceived(push("1", "Road closed on Lenina"));
        fcm.onMessageReceived(push("1", "Road open again"));
        String pushTitle = app.getString(R.string.read_news_type_push);
        assertTrue(Harness.idleUntil(5000, () -> serviceNotification(manager, pushTitle, "Road open again") != null));
        Intent read = shadowOf(serviceNotification(manager, pushTitle, "Road open again").contentIntent).getSavedIntent();
        // Tapping the notification opens the message as a direct-notification carrying its text.
        assertEquals("direct-notification", read.getStringExtra("kind"));
        assertEquals("Road open again", read.getStringExtra("text"));
    }

    /**
     * A preorder the server asks the driver to confirm (status 7) opens the offer screen on top of
     * the main screen and brings the main screen forward.
     */
    @Test
    public void preorderToConfirmOpensOfferScreen() throws Exception {
        StubServer server = Harness.server();
        StubState.Account driver = loggedInDriver("+79000000409", "409", true);
        long preorder = server.seedOrder("Lenina 1", 44.95, 34.10, "Pushkina 10", 44.96, 34.11, new BigDecimal("400"));
        server.withState(st -> {
            // Marks the seeded order as a preorder in its data before assigning it to the driver.
            st.orders.get(preorder).data.addProperty("isPreorder", true);
            st.orders.get(preorder).driverId = driver.id;
            st.orders.get(preorder).status(2);
            return null;
        });
        launch();
        startedService();
        assertTrue(Harness.idleUntil(5000, () -> component().dataComponent().getOrders().hasOrdersInWork()));

        JsonObject confirm = new JsonObject();
        confirm.addProperty("status", 7);
        // Only the status changes in this update. Afterwards both the offer screen's router and
        // the main router must exist, and MainActivity must be started to bring it forward.
        server.updateOrder(preorder, confirm);
        assertTrue(Harness.idleUntil(5000, () -> Navigation.INSTANCE.hasRouter("TagPreorder")));
        assertTrue(Navigation.INSTANCE.hasRouter("MainRouter"));
        Intent forward = shadowOf(app).getNextStartedActivity();
        assertNotNull(forward);
        assertEquals(MainActivity.class.getName(), forward.getComponent().getClassName());
    }

    /**
     * When the server has forgotten the session, a request is answered -40919: the service
     * authenticates again after 5 s and the locations reach the server again.
     */
    @Test
    public void expiredSessionIsAuthenticatedAgain() throws Exception {
        StubServer server = Harness.server();
        StubState.Account driver = loggedInDriver("+79000000405", "405", true);
        launch();
        startedService();
        Harness.idleUntil(500, () -> false);
        int auths = server.received("Session.auth").size();

        // Ends the driver's sessions on the server, so the next request arrives without an
        // account.
        server.endSessions(driver.id);
        simulate(deviceFix(44.9700, 34.1200, 10f));
        // A Location.send without an account id shows the request reached the server
        // unauthenticated, so the account's position stays unset.
        assertTrue(Harness.idleUntil(5000, () -> server.received("Location.send").stream()
                .anyMatch(r -> r.accountId == null)));
        assertNull(server.withState(st -> st.account(driver.id).lat));
        Harness.idleUntil(500, () -> false);
        // No new authentication yet: the service waits out its delay first.
        assertEquals(auths, server.received("Session.auth").size());
        // Advances the main looper by 5 s so the delay elapses; exactly one Session.auth must
        // follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(Harness.idleUntil(5000, () -> server.received("Session.auth").size() == auths + 1));

        simulate(deviceFix(44.9710, 34.1210, 10f));
        // After the new authentication, the next location is stored on the account again.
        assertTrue(Harness.idleUntil(5000, () -> server.withState(st -> st.account(driver.id).lat) != null));
        assertEquals(44.9710, server.withState(st -> st.account(driver.id).lat), 1e-6);
    }

    /**
     * Only good fixes are sent, and only while the shift is open: an inaccurate fix is dropped,
     * and after the server ends the shift a good fix stays on the device.
     */
    @Test
    public void locationIsSentOnlyForGoodFixesWhileShiftIsOpen() throws Exception {
        StubServer server = Harness.server();
        StubState.Account driver = loggedInDriver("+79000000406", "406", true);
        launch();
        startedService();
        Harness.idleUntil(500, () -> false);
        int sent = server.received("Location.send").size();

        // A location with 500 m accuracy is dropped: nothing is sent and it is not kept as the
        // last location.
        simulate(deviceFix(44.9800, 34.1300, 500f));
        Harness.idleUntil(1000, () -> false);
        assertEquals(sent, server.received("Location.send").size());
        assertNull(component().locationMonitor().getLastLocation());

        // A location with 20 m accuracy is accepted and sent exactly once.
        simulate(deviceFix(44.9810, 34.1310, 20f));
        assertTrue(Harness.idleUntil(5000, () -> server.received("Location.send").size() == sent + 1));

        // An onShiftEnded push closes the shift, and the app must mark its data inactive.
        server.pushTo(driver.id, "onShiftEnded", new JsonObject());
        assertTrue(Harness.idleUntil(5000, () -> !component().dataComponent().isActive()));
        simulate(deviceFix(44.9820, 34.1320, 20f));
        // Once the shift has ended, the location is still kept as the last location, compared by
        // exact latitude.
        assertTrue(Harness.idleUntil(5000, () -> component().locationMonitor().getLastLocation() != null
                && component().locationMonitor().getLastLocation().getLatitude() == 44.9820));
        Harness.idleUntil(500, () -> false);
        // The send count stays at the single accepted location from before the shift ended.
        assertEquals(sent + 1, server.received("Location.send").size());
    }
}
