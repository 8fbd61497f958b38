/*
 * Exercises the drawer's information screens and the vehicle inspection flow through the UI
 * against the shared stub. Most tests put a driver at home, open the drawer with the toolbar's
 * left button and tap an entry. They then check the shown texts, the intents that were started, or
 * the stub and database state. The inspection tests instead deliver a push to the messaging
 * service, follow its notification through the start activity to MainActivity, and find views by
 * walking that window's tree. ShadowPictureCamera replaces the camera so each shot yields a real
 * JPEG.
 */
package ru.aldera.hivetaxidriverapp;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import javax.imageio.ImageIO;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import entity.SavedNews;
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import ru.aldera.hivetaxidriverapp.ribs.start.ActivityStart;
import ru.aldera.hivetaxidriverapp.services.MyFirebaseMessagingService;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News, about, support, health certificate, stored server errors, vehicle inspection. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * Runs after every test so the driving each one starts is stopped.
     */
    @After
    public void stop() {
        App.instance.stopDriving();
    }

    /** A driver on shift at home; the plans screen a shift without a plan brings up is left with back. */
    private static DriverSupport home(String phone, String callSign) throws InterruptedException {
        DriverSupport d = DriverSupport.onShift(phone, callSign);
        // closePlans leaves the plans screen so the home screen is on top.
        DriverSupport.closePlans(d.activity);
        return d;
    }

    /** From home, the toolbar's menu button opens the drawer; then the entry is tapped. */
    private static void drawer(DriverSupport d, int entry) throws InterruptedException {
        assertNotNull(d.waitView(R.id.fl_home_shift_switch));
        d.activity.findViewById(R.id.toolbar_button_left).performClick();
        View drawer = d.activity.findViewById(R.id.drawer_layout);
        // The drawer opens by scrolling. Stepping the looper in 16 ms frames for one second and
        // calling computeScroll each frame drives it fully open.
        for (int t = 0; t < 1000; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // If the entry never appears, the failure message lists every visible text.
        assertTrue(d.texts().toString(), d.waitView(entry) != null);
        d.click(entry);
    }

    private static SavedNews stored(long id) {
        List<SavedNews> all = DriverSupport.app().dbHelper().getAllNews();
        // Gives null both when getAllNews returns null and when the id is absent, so callers can
        // poll until the item is stored.
        return all == null ? null : all.stream().filter(n -> n.getId() == id).findFirst().orElse(null);
    }

    /**
     * The stub has three news items; the driver service stores them; the drawer's
     * notifications list shows them as new; opening one shows it in the reader and marks it read.
     */
    @Test
    public void newsListShowsStoredNewsAndOpeningOneMarksItRead() throws Exception {
        long first = Harness.server().seedNews("Road works on Lenina", "Lenina street is closed");
        long second = Harness.server().seedNews("Fuel prices fall", "Diesel is cheaper at the fleet station this week");
        long third = Harness.server().seedNews("New tariff", "The night tariff starts at 23:00");
        DriverSupport d = home("+79001200001", "1201");
        // The driver service fetches and stores news in the background; this waits up to 10 s
        // until all three ids are in the database.
        assertTrue(Harness.idleUntil(10000, () -> stored(first) != null && stored(second) != null && stored(third) != null));

        drawer(d, R.id.tv_home_drawer_notifications);
        String newMark = d.activity.getString(R.string.news_item_new);
        assertTrue(d.texts().toString(), Harness.idleUntil(5000, () ->
                d.showsText("Road works on Lenina") && d.showsText("Fuel prices fall") && d.showsText("New tariff")));
        // Counts the "new" marks on screen; at least three, since the list can also hold news
        // seeded by earlier tests on the shared stub.
        long marked = d.texts().stream().filter(newMark::equals).count();
        assertTrue(marked >= 3);
        assertFalse(stored(second).isRead());

        d.clickText("Fuel prices fall");
        assertEquals("Fuel prices fall", d.text(R.id.tv_read_news_title));
        assertTrue(d.texts().toString(), d.showsText("Diesel is cheaper at the fleet station this week"));
        // Opening the item in the reader is what flips its stored read flag.
        assertTrue(stored(second).isRead());
        d.click(R.id.fl_read_news_close);
        assertTrue(d.showsText(d.activity.getString(R.string.news_title)));
        // Back in the list, exactly one fewer item carries the new mark: the one just read.
        assertEquals(marked - 1, d.texts().stream().filter(newMark::equals).count());
    }

    /** The drawer's about entry shows the app's version; a link opens in a chooser. */
    @Test
    public void aboutShowsVersionAndOpensLinks() throws Exception {
        DriverSupport d = home("+79001200002", "1202");
        drawer(d, R.id.tv_home_drawer_about);
        assertEquals(d.activity.getString(R.string.home_drawer_version, "1.0"), d.text(R.id.tv_version));

        d.click(R.id.tv_owner_privacy_policy);
        // The link comes wrapped in a chooser; the actual link intent is its EXTRA_INTENT.
        Intent chooser = shadowOf(d.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent link = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(d.activity.getString(R.string.about_privacy_policy_url), link.getDataString());
        // On this screen the toolbar's left button leads back home.
        d.click(R.id.toolbar_button_left);
        assertNotNull(d.waitView(R.id.fl_home_shift_switch));
    }

    /** The drawer's help and support entries show the support list; a row opens its address. */
    @Test
    public void supportListOpensItsAddresses() throws Exception {
        DriverSupport d = home("+79001200003", "1203");
        drawer(d, R.id.tv_home_drawer_help);
        String[] names = d.activity.getResources().getStringArray(R.array.support_items_names);
        // The third row opens the store page for this app, built from the package name.
        d.clickText(names[2]);
        Intent market = shadowOf(d.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + d.activity.getPackageName(), market.getDataString());
        d.activity.onBackPressed();
        // Idles the looper so home is back before the drawer is opened again.
        shadowOf(Looper.getMainLooper()).idle();
        drawer(d, R.id.tv_home_drawer_support);
        d.clickText(names[0]);
        // The first row opens the first address from the same resource array.
        assertEquals(d.activity.getResources().getStringArray(R.array.support_items_urls)[0],
                shadowOf(d.activity).getNextStartedActivity().getDataString());
    }

    /** The drawer's certificate entry shows the certificate with the driver's name. */
    @Test
    public void certificateShowsDriversName() throws Exception {
        DriverSupport d = home("+79001200004", "1204");
        drawer(d, R.id.tv_home_drawer_certificate);
        WebView web = (WebView) d.waitView(R.id.web_view);
        assertNotNull(web);
        // The certificate is loaded as HTML data, with the driver's surname before the first name
        // inside the drivername element.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<b class=\"drivername\">Petrov Ivan</b>"));
    }

    /**
     * A server error the app gets is shown and stored; the drawer's debug entry lists it; a tap
     * copies it; the toolbar button clears the list, and the next visit finds it empty.
     */
    @Test
    public void serverErrorIsListedInDebugCopiedAndCleared() throws Exception {
        DriverSupport d = home("+79001200005", "1205");
        // The next Shift.end call is refused, so tapping the shift switch makes the app show a
        // server error.
        Harness.server().failNext("Shift.end", -32000, "Shift service is busy");
        assertNotNull(d.texts().toString(), d.waitView(R.id.fl_home_shift_switch));
        d.click(R.id.fl_home_shift_switch);
        assertTrue(Harness.idleUntil(5000, () -> Navigation.INSTANCE.hasRouter("DialogServerError")));
        d.clickText(d.activity.getString(R.string.ok));

        drawer(d, R.id.tv_home_drawer_debug);
        d.clickText("Shift service is busy");
        ClipboardManager clipboard = (ClipboardManager) d.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text starts with the error code and then the message, each on its own line;
        // what follows is not checked.
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("-32000\nShift service is busy\n"));

        d.click(R.id.toolbar_button_left);
        assertNotNull(d.waitView(R.id.fl_home_shift_switch));
        drawer(d, R.id.tv_home_drawer_debug);
        // After clearing, the debug entry finds no errors, shows a toast instead of a list, and
        // the message is no longer on screen.
        assertEquals(d.activity.getString(R.string.error_crash_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(d.showsText("Shift service is busy"));
    }

    /**
     * The device's camera: the picture it takes is the one the test puts here (Robolectric's own
     * camera hands back an empty picture).
     */
    @Implements(Camera.class)
    public static class ShadowPictureCamera extends ShadowCamera {
        /**
         * Set by the test before any shot is taken. It is static because Robolectric creates the
         * shadow itself, and it stays set for later tests in this class.
         */
        static byte[] picture;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Calls the shutter callback, then hands the set picture to the JPEG callback at once;
            // the raw callback is never called.
            if (shutter != null) shutter.onShutter();
            if (jpeg != null) jpeg.onPictureTaken(picture, null);
        }
    }

    /** A 2000x1500 JPEG, as a phone camera would give. */
    private static byte[] cameraPicture() throws Exception {
        BufferedImage image = new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB);
        // A colour gradient: red grows with x and green with y. For example, x=1000, y=750 gives
        // red 1000*255/2000=127 and green 750*255/1500=127.
        for (int x = 0; x < 2000; x++) for (int y = 0; y < 1500; y++) image.setRGB(x, y, (x * 255 / 2000) << 16 | (y * 255 / 1500) << 8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /**
     * The server's inspection push for the driver's car arrives; its notification is tapped: the
     * launcher opens the main screen with the push, which shows the inspection screen.
     */
    private static MainActivity inspectionPush(long carId) throws InterruptedException {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Delivers the push straight to the service's onMessageReceived. Its data carries the
        // kind, the text later searched for in notifications, the car's id and the status.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("fleet@fcm.googleapis.com").addData("kind", "inspection-update-vehicle-status")
                        .addData("text", "Vehicle inspection appointed").addData("vehicleId", String.valueOf(carId))
                        .addData("inspectionStatus", "appointed").build());
        Notification[] shown = new Notification[1];
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Harness.idleUntil(5000, () -> {
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                CharSequence t = n.extras.getCharSequence(Notification.EXTRA_TEXT);
                // Picks the notification whose text matches the push, whatever else the manager
                // holds.
                if (t != null && t.toString().equals("Vehicle inspection appointed")) shown[0] = n;
            }
            return shown[0] != null;
        }));
        // Drains the activities started so far, so the next one read is the one the notification
        // leads to.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // The notification's pending intent is unwrapped to the intent it holds, and the start
        // activity is built with it, as a tap would launch it.
        Robolectric.buildActivity(ActivityStart.class, shadowOf(shown[0].contentIntent).getSavedIntent()).setup();
        Intent[] opened = new Intent[1];
        assertTrue(Harness.idleUntil(10000, () -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), opened[0].getComponent().getClassName());
        // Robolectric only records the started intent, so MainActivity is built from it here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened[0]).setup().get();
        assertTrue(Harness.idleUntil(5000, () -> Navigation.INSTANCE.hasRouter("InspectionRouter")));
        View root = main.getWindow().getDecorView();
        assertTrue(Harness.idleUntil(5000, () ->
                MoneySupport.composeTexts(root).contains(main.getString(R.string.inspection_status_appointed))));
        return main;
    }

    /** The visible view with this id under the activity's window, or null. */
    private static View find(MainActivity main, int id) {
        View[] found = new View[1];
        // Only shown views count, and the last match in tree order wins.
        collectViews(main.getWindow().getDecorView(), v -> { if (v.getId() == id && v.isShown()) found[0] = v; });
        return found[0];
    }

    private static void collectViews(View v, java.util.function.Consumer<View> each) {
        // Visits the view first, then each child in order, depth first.
        each.accept(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectViews(((ViewGroup) v).getChildAt(i), each);
    }

    /** Clicks the nearest clickable view around the visible text. */
    private static void clickText(MainActivity main, String text) throws InterruptedException {
        View[] found = new View[1];
        assertTrue(text, Harness.idleUntil(5000, () -> {
            collectViews(main.getWindow().getDecorView(), v -> {
                if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) found[0] = v;
            });
            return found[0] != null;
        }));
        View v = found[0];
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The photo screen's preview surface appears (the device creates it once the view is laid out). */
    private static void surfaceReady(MainActivity main) throws InterruptedException {
        assertTrue(Harness.idleUntil(5000, () -> find(main, R.id.sv_inspection_photo_preview) != null));
        SurfaceView preview = (SurfaceView) find(main, R.id.sv_inspection_photo_preview);
        // Robolectric's SurfaceView never creates a surface by itself, so the fake holder's
        // callbacks are told by hand that it exists.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(preview)).getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that adds or removes callbacks does not break the
        // loop.
        for (SurfaceHolder.Callback c : new java.util.ArrayList<>(holder.getCallbacks())) c.surfaceCreated(holder);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An inspection push opens the inspection screen; the driver takes the six photos with the
     * camera; each is compressed into files/inspection; sending uploads the six to the stub through
     * the upload link; the "photo sent" dialog leads back home.
     */
    @Test
    @Config(shadows = ShadowPictureCamera.class)
    public void inspectionPushOpensScreenAndSixPhotosAreUploaded() throws Exception {
        DriverSupport d = home("+79001200006", "1206");
        long carId = DriverSupport.app().dataComponent().getCars().get(0).id;
        // With the camera permission granted up front, the photo screen opens without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = inspectionPush(carId);
        View root = main.getWindow().getDecorView();
        File dir = new File(main.getFilesDir(), "inspection");

        ShadowPictureCamera.picture = cameraPicture();
        int[] sides = {R.string.inspection_photo_front, R.string.inspection_photo_back, R.string.inspection_photo_left,
                R.string.inspection_photo_right, R.string.inspection_photo_inner_front, R.string.inspection_photo_inner_back};
        for (int i = 0; i < sides.length; i++) {
            String side = main.getString(sides[i]);
            // composeClick gives false when no view shows this side's label.
            assertTrue(side, MoneySupport.composeClick(root, side));
            shadowOf(Looper.getMainLooper()).idle();
            surfaceReady(main);
            View shot = find(main, R.id.btn_inspection_photo_shot);
            // The shot button is enabled once the surface exists.
            assertTrue(shot.isEnabled());
            shot.performClick();
            // An effectively final copy of the count, for use inside the lambda.
            int taken = i + 1;
            // Each shot closes the photo screen and leaves one more file in the folder; for
            // example, after the third side there are exactly three files.
            assertTrue(Harness.idleUntil(10000, () -> !Navigation.INSTANCE.hasRouter("InspectionPhotoRouter")
                    && dir.listFiles() != null && dir.listFiles().length == taken));
        }
        // None of the kept files carries the _origin.jpg suffix.
        for (File f : dir.listFiles()) assertFalse(f.getName(), f.getName().endsWith("_origin.jpg"));

        // The upload count before sending, so exactly one new upload can be checked afterwards.
        int uploadsBefore = Harness.server().withState(st -> st.uploads.size());
        assertTrue(MoneySupport.composeClick(root, main.getString(R.string.inspection_send_photos)));
        assertTrue(Harness.idleUntil(10000, () -> Navigation.INSTANCE.hasRouter("DialogSendPhotoComplete")));
        // Takes the last upload in the map's iteration order and deep-copies it inside withState,
        // so it can be read outside.
        JsonObject upload = Harness.server().withState(st -> new java.util.ArrayList<>(st.uploads.values()).get(st.uploads.size() - 1).deepCopy());
        assertEquals(uploadsBefore + 1, (int) Harness.server().withState(st -> st.uploads.size()));
        assertEquals(carId, upload.get("carId").getAsLong());
        JsonArray files = upload.getAsJsonArray("files");
        assertEquals(6, files.size());
        // Sending empties the photo folder.
        assertEquals(0, dir.listFiles().length);

        // OK on the "photo sent" dialog closes the inspection and returns home.
        clickText(main, main.getString(R.string.ok));
        assertFalse(Navigation.INSTANCE.hasRouter("InspectionRouter"));
        assertTrue(Navigation.INSTANCE.hasRouter("HomeRouter"));
    }

    /** Without the camera permission, the refusal brings the code's rationale dialog; cancel closes the camera. */
    @Test
    public void inspectionPhotoWithoutCameraPermissionShowsRationale() throws Exception {
        DriverSupport d = home("+79001200007", "1207");
        long carId = DriverSupport.app().dataComponent().getCars().get(0).id;
        // Camera permission is denied, so the tap on a side has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MainActivity main = inspectionPush(carId);
        assertTrue(MoneySupport.composeClick(main.getWindow().getDecorView(), main.getString(R.string.inspection_photo_front)));
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a side requests the permission; the request is read back from the activity's
        // shadow.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Robolectric does not answer permission requests itself, so the denial is handed to the
        // activity by hand with the same request code.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(Harness.idleUntil(5000, () -> Navigation.INSTANCE.hasRouter("DialogNeedCameraPermission")));
        String message = main.getString(R.string.dialog_camera_permission_message);
        boolean[] shown = new boolean[1];
        // Ors over every view, so the flag ends true if any shown text view holds the rationale
        // message.
        collectViews(main.getWindow().getDecorView(), v -> shown[0] |= v instanceof TextView && v.isShown()
                && message.equals(((TextView) v).getText().toString()));
        assertTrue(shown[0]);
        // Cancel closes only the photo screen; the inspection screen stays open.
        clickText(main, main.getString(android.R.string.cancel));
        assertTrue(Harness.idleUntil(5000, () -> !Navigation.INSTANCE.hasRouter("InspectionPhotoRouter")));
        assertTrue(Navigation.INSTANCE.hasRouter("InspectionRouter"));
    }
}
