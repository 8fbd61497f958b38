/*
 * Robolectric checks that the manifest's entry points and the services the app starts itself work
 * under a test runtime. Every activity and service declared in the manifest is built from its
 * class name with a driver logged in. The organisation code screen is driven against the stub
 * server, and the test confirms that the saved API URLs change and that it hands control back to
 * the start activity. The address lookup service is checked through the event it posts on the
 * app's event bus, and the push service through the sound service intent it starts. The @After
 * method stops driving so no test leaks state into the next.
 */
package ru.aldera.hivetaxidriverapp;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.widget.EditText;

import com.squareup.otto.Subscribe;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.domain.bus.BusFetchAddressIntentService;
import ru.aldera.hivetaxidriverapp.ribs.start.ActivityStart;
import ru.aldera.hivetaxidriverapp.services.FetchAddressIntentService;
import ru.aldera.hivetaxidriverapp.services.MyFirebaseMessagingService;
import ru.aldera.hivetaxidriverapp.services.SoundIntentService;
import ru.aldera.hivetaxidriverapp.ui.ActivityStartHiveTaxiDriverApp;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manifest's entry points, and the classes of other versions joined through it. */
@RunWith(RobolectricTestRunner.class)
public class ManifestTest {
    /**
     * The application Robolectric made for this test, which is used for the package manager and
     * for reading started activities and services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        App.instance.stopDriving();
    }

    /** Every activity and service the manifest declares opens or starts without an error (a driver logged in). */
    @Test
    @SuppressWarnings("unchecked")
    public void everyDeclaredActivityAndServiceStarts() throws Exception {
        DrivingSupport.newProcess();
        DrivingSupport.loggedInDriver("+79000000901", "901", false);
        // Without these flags the returned PackageInfo lists no activities or services.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        for (ActivityInfo activity : info.activities) {
            // Each declared activity is created, started and resumed from its manifest class name;
            // the unchecked cast rests on the manifest naming only activity classes here.
            Robolectric.buildActivity((Class<? extends Activity>) Class.forName(activity.name)).setup();
            // The condition is never true, so each activity gets half a second of looper time for
            // its asynchronous start work to fail or settle.
            Harness.idleUntil(500, () -> false);
        }
        for (ServiceInfo service : info.services) {
            // Services are only created, and no start command is sent.
            Robolectric.buildService((Class<? extends Service>) Class.forName(service.name)).create();
        }
        // A lower bound on the counts keeps the test from passing when the manifest query returns
        // nearly nothing.
        assertTrue(info.activities.length >= 8 && info.services.length >= 4);
    }

    /**
     * The organisation code: four digits ask the central server for the organisation's servers,
     * which are saved (highest priority first) before the start screen opens again; a code of
     * another length is refused on the field.
     */
    @Test
    public void organisationCodeSavesItsServersAndReturnsToStart() throws Exception {
        Harness.server();
        Activity activity = Robolectric.buildActivity(ActivityStartHiveTaxiDriverApp.class).setup().get();
        EditText code = activity.findViewById(R.id.pin_value);

        code.setText("12");
        activity.findViewById(R.id.send_pin).performClick();
        // A two-digit code is rejected with an error on the field, before any request.
        assertEquals(activity.getString(R.string.error_lenght_code), code.getError());
        shadowOf(Looper.getMainLooper()).idle();

        // The API URLs before a valid code, which are checked below to have been empty.
        List<String> before = AppServices.getUrlManager().getAPIUrl();
        code.setText("1234");
        activity.findViewById(R.id.send_pin).performClick();
        Intent[] started = new Intent[1];
        // The screen finishes and starts the start activity only after the central server answers,
        // so this waits up to 10 seconds.
        assertTrue(Harness.idleUntil(10000, () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(ActivityStart.class.getName(), started[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The stub answers as the central server with its own host and port, which becomes the
        // only saved API URL.
        assertEquals(List.of(Harness.server().hostPort()), AppServices.getUrlManager().getAPIUrl());
        assertTrue(before == null || before.isEmpty());
    }

    /** The reverse-geocoding service looks the point up and tells the app that the lookup ended. */
    @Test
    public void reverseGeocodingEndsWithItsEvent() throws Exception {
        List<BusFetchAddressIntentService> ended = new ArrayList<>();
        // The event bus delivers events to methods annotated @Subscribe, so an anonymous object is
        // enough as a listener.
        Object listener = new Object() {
            @Subscribe
            public void on(BusFetchAddressIntentService event) {
                ended.add(event);
            }
        };
        AppServices.eventBus().register(listener);
        // Unregistering in finally keeps this listener from receiving events in later tests even
        // when an assertion fails.
        try {
            Intent lookup = new Intent(app, FetchAddressIntentService.class).putExtra("lat", 44.95).putExtra("lon", 34.1);
            // startCommand(0, 1) passes no flags and start id 1, which delivers the intent to the
            // service's handler.
            Robolectric.buildService(FetchAddressIntentService.class, lookup).create().startCommand(0, 1);
            assertTrue(Harness.idleUntil(5000, () -> !ended.isEmpty()));
            // The lookup still posts its event when it finds no address, with address left null.
            assertNull(ended.get(0).address);
        } finally {
            AppServices.eventBus().unregister(listener);
        }
    }

    /** A push asks the sound service for the push sound, fleet news for the news sound. */
    @Test
    public void pushesPlayTheirSoundThroughTheSoundService() throws Exception {
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        fcm.onMessageReceived(new RemoteMessage.Builder("fleet@fcm.googleapis.com").addData("kind", "new-article").addData("text", "News").build());
        // Handling the push starts the sound service instead of playing the sound in place, so the
        // started service intent is read.
        Intent sound = shadowOf(app).getNextStartedService();
        assertNotNull(sound);
        assertEquals(SoundIntentService.class.getName(), sound.getComponent().getClassName());
        // The default of true means the assertion only passes when the extra is present and false,
        // which marks the news sound.
        assertFalse(sound.getBooleanExtra("isTypePush", true));
        // Running the sound service with the same intent checks that it accepts what the push
        // service sent.
        Robolectric.buildService(SoundIntentService.class, sound).create().startCommand(0, 1);
    }
}
