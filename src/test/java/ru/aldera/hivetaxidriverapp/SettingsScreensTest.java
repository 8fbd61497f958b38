/*
 * Exercises the home drawer's settings and the screens they lead to under Robolectric. Screens are
 * always looked up through Navigation's current activity, because a theme or language change
 * recreates the activity and old references go stale. The helpers find, click and text idle the
 * main looper until a view is visible, so tests read the state only after posted work has run.
 * Each test goes on shift as a new driver. The before and after hooks undo what persists across
 * tests in one JVM: AppCompat's tracked activities, the default night mode and the stub's stop
 * list.
 */
package ru.aldera.hivetaxidriverapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.aldera.hivetaxidriverapp.common.baserib.Navigation;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings from the home drawer (theme, font size, volume, sounds), the navigator choice, the stop list, the GPS drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Counter that gives each test in this JVM its own phone and call sign. The first driver()
     * gets phone suffix 700 and call sign 701, because the increment has already run when
     * String.valueOf reads the field.
     */
    private static int phones = 700;

    /**
     * A night-mode change recreates every activity AppCompat tracks; Robolectric keeps those of
     * earlier tests in this JVM (never destroyed), so they are forgotten first, as in a new process.
     */
    @Before
    public void forgetEarlierActivities() throws ReflectiveOperationException {
        // Clears AppCompat's private static set of activity delegates by reflection; if the field
        // is missing, setup throws and the test fails.
        java.lang.reflect.Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((java.util.Collection<?>) delegates.get(null)).clear();
    }

    /**
     * Ends driving and resets night mode to day, so the next test starts in the day theme. It also
     * empties the stub's stop list one entry at a time; the lambda returns null only because
     * withState expects a result.
     */
    @After
    public void stop() {
        App.instance.stopDriving();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Harness.server().withState(st -> { while (st.stopList.size() > 0) st.stopList.remove(0); return null; });
    }

    private static DriverSupport driver() throws InterruptedException {
        DriverSupport d = DriverSupport.onShift("+79000007" + (phones++), String.valueOf(phones));
        // With no plan active the plans open over home: back to home.
        DriverSupport.closePlans(current());
        return d;
    }

    /** The activity the screens live in now (a theme change recreates it). */
    private static Activity current() {
        // Navigation holds the activity, so after a recreate this returns the new one.
        return Navigation.INSTANCE.getActivity();
    }

    private static View find(int id) throws InterruptedException {
        View[] found = new View[1];
        // Retries for up to 10 s until the current activity exists and has a visible view with
        // this id. The lambda stores the hit in found[0] because it cannot assign a local
        // variable.
        Harness.idleUntil(10000, () -> current() != null && (found[0] = DriverSupport.visible(current().getWindow().getDecorView(), id)) != null);
        // Fails with the resource name and the screens shown instead of returning null.
        assertNotNull("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + " in " + screens(), found[0]);
        return found[0];
    }

    /** The screens shown now (their routers' names), for failure messages. */
    private static String screens() {
        // Each child of the screens container carries its router's name as its tag, and hidden
        // children are marked, so a failure message shows which screens were visible.
        ViewGroup c = current().findViewById(R.id.screens_container);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < c.getChildCount(); i++) b.append(c.getChildAt(i).getTag()).append(c.getChildAt(i).getVisibility() == View.VISIBLE ? " " : "(hidden) ");
        return b.toString();
    }

    private static void click(int id) throws InterruptedException {
        // Idling after the click runs the work the click posted before the test reads the screen.
        find(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(int id) throws InterruptedException {
        // Casts the view it finds, so an id that belongs to a non-text view throws
        // ClassCastException.
        return ((TextView) find(id)).getText().toString();
    }

    /** The drawer's settings entry. */
    private static void openSettings() throws InterruptedException {
        // The left toolbar button starts opening the home drawer.
        click(R.id.toolbar_button_left);
        // Robolectric draws no frames: the drawer's slide is stepped as frames would.
        View drawer = current().findViewById(R.id.drawer_layout);
        // 63 steps of 16 ms cover about a second. Each computeScroll call advances the drawer's
        // scroller, so the drawer ends fully open before its entry is clicked.
        for (int t = 0; t < 1000; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
        click(R.id.tv_home_drawer_settings);
        // Waiting for the theme group confirms that the settings screen is up.
        find(R.id.rg_settings_theme);
    }

    private static void back() {
        // Back is pressed on whichever activity is current, then the main looper is idled so the
        // resulting screen changes finish.
        current().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void install(String pkg, String label) {
        // Registers a package with the shadow package manager under a non-localized label, so
        // package queries see it as installed with that name.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The drawer opens the settings; the night theme, a 130% font size and 40% volume are
     * chosen; after closing and reopening the settings they show and are applied (night mode,
     * texts scaled). The sounds open from the settings with every event's sound.
     */
    @Test
    public void themeAndFontSizeAreAppliedAfterReopening() throws Exception {
        driver();
        openSettings();
        assertTrue(((CompoundButton) find(R.id.rb_settings_theme_day)).isChecked());
        assertEquals("100%", text(R.id.tv_settings_font_size_value));
        // Text size at 100%, the base for the 130% check later.
        float base = ((TextView) find(R.id.tv_settings_theme)).getTextSize();

        // Choosing night recreates the activity, so the wait is for the new activity's
        // configuration to report night mode.
        click(R.id.rb_settings_theme_night);
        assertTrue(Harness.idleUntil(5000, () -> current() != null
                && (current().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The night theme draws light text, so its luminance is at least a half.
        assertFalse(dark(((TextView) find(R.id.tv_settings_theme)).getCurrentTextColor()));

        click(R.id.ll_settings_font_size);
        ((SeekBar) find(R.id.sb_view_font_dialog)).setProgress(30);
        // Progress 30 shows 130%, so the dialog adds its progress to 100.
        assertEquals("130%", text(R.id.tv_view_font_dialog_size_value));
        click(R.id.tv_view_font_dialog_ok);
        // Confirming closes the font dialog, which shows as its router leaving Navigation.
        assertTrue(Harness.idleUntil(3000, () -> !Navigation.INSTANCE.hasRouter("FontDialogRouter")));
        ((SeekBar) find(R.id.sb_settings_volume)).setProgress(40);

        click(R.id.ll_settings_sounds);
        // Seven rows, one per event sound. Switching off the preorder sound takes effect in the
        // sound player at once.
        assertEquals(7, ((ViewGroup) find(R.id.ll_sound_settings_list)).getChildCount());
        click(R.id.sw_sound_settings_preorder);
        assertFalse(DriverSupport.app().soundPlayer().isPreorderSoundEnabled());
        // Two backs: the first leaves the sounds screen, the second leaves the settings.
        back();
        back();
        assertTrue(Harness.idleUntil(3000, () -> !Navigation.INSTANCE.hasRouter("SettingsRouter")));
        // Home and its drawer draw the night colours.
        assertTrue(dark(background(((ViewGroup) find(R.id.drawer_layout)).getChildAt(0))));
        assertTrue(dark(background(current().findViewById(R.id.home_drawer))));

        // Reopened, the settings must show what was saved: night checked, 130% with text 1.3 times
        // the base size to within half a pixel, and 40% volume, which the player holds as 0.4.
        openSettings();
        assertTrue(((CompoundButton) find(R.id.rb_settings_theme_night)).isChecked());
        assertEquals("130%", text(R.id.tv_settings_font_size_value));
        assertEquals(base * 1.3f, ((TextView) find(R.id.tv_settings_theme)).getTextSize(), 0.5f);
        assertEquals("40%", text(R.id.tv_settings_volume_value));
        assertEquals(0.4f, DriverSupport.app().soundPlayer().getVolume(), 0.001f);
        click(R.id.ll_settings_font_size);
        SeekBar font = (SeekBar) find(R.id.sb_view_font_dialog);
        // The dialog opens at the saved progress 30; moving it to 10 and cancelling must leave
        // 130%.
        assertEquals(30, font.getProgress());
        // Cancel keeps the saved size.
        font.setProgress(10);
        click(R.id.tv_view_font_dialog_cancel);
        assertTrue(Harness.idleUntil(3000, () -> !Navigation.INSTANCE.hasRouter("FontDialogRouter")));
        assertEquals("130%", text(R.id.tv_settings_font_size_value));

        // The map picked here is the one order screens show.
        choose(R.id.ll_settings_map, 1);
        assertEquals("Google", text(R.id.tv_settings_map_value));
        assertEquals("Google", DriverSupport.app().settingsDriver().getSelectedMapName());

        // Back to day: first the default mode changes, then the recreated activity reports day,
        // and its text is dark again.
        click(R.id.rb_settings_theme_day);
        assertTrue(Harness.idleUntil(5000, () -> AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO));
        assertTrue(Harness.idleUntil(5000, () -> current() != null
                && (current().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO));
        assertTrue(dark(((TextView) find(R.id.tv_settings_theme)).getCurrentTextColor()));
        back();
        // Once settings are closed, home's background is no longer dark.
        assertFalse(dark(background(((ViewGroup) find(R.id.drawer_layout)).getChildAt(0))));
    }

    /** Whether a colour is dark (luminance under a half). */
    private static boolean dark(int color) {
        // Color.luminance gives 0 for black and 1 for white, so below 0.5 counts as dark.
        return android.graphics.Color.luminance(color) < 0.5f;
    }

    private static int background(View view) {
        // Works only for a background that is a plain ColorDrawable; any other drawable throws
        // ClassCastException.
        return ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor();
    }

    /** Picks an item of the single-choice dialog a settings row opens. */
    private static void choose(int row, int item) throws InterruptedException {
        click(row);
        // Uses the latest AlertDialog, so the row must have just opened one. The item index serves
        // as both position and id in the click.
        android.widget.ListView items = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(item), item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * English picked in the settings shows on the settings and home once the main screen
     * starts again; Russian picked again brings Russian back.
     */
    @Test
    public void languageChoiceShowsAfterTheMainScreenRestarts() throws Exception {
        driver();
        openSettings();
        // The screen starts in Russian. In the language dialog item 1 gives English and item 0
        // gives Russian.
        assertEquals("Тема", text(R.id.tv_settings_theme));
        choose(R.id.ll_settings_language, 1);
        assertEquals("English", text(R.id.tv_settings_language_value));
        // The new language shows only after the activity is recreated, and idling lets the
        // recreate finish.
        current().recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Theme", text(R.id.tv_settings_theme));
        back();
        // After back, home's shift label shows the new language too.
        assertEquals("On shift", text(R.id.tv_shift_on));

        openSettings();
        choose(R.id.ll_settings_language, 0);
        current().recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Тема", text(R.id.tv_settings_theme));
        back();
        assertEquals("На смене", text(R.id.tv_shift_on));
    }

    /** The settings open the navigators; an installed one is picked and shown; one not installed opens its store page. */
    @Test
    public void navigatorIsPickedFromTheInstalledOnes() throws Exception {
        // Installed before the driver goes on shift, so the package is present before any
        // navigator screen opens.
        install("com.google.android.apps.maps", "Maps");
        DriverSupport d = driver();
        openSettings();
        // With nothing picked yet, the value reads the none string.
        String none = RuntimeEnvironment.getApplication().getString(R.string.settings_navigator_none);
        assertEquals(none, text(R.id.tv_settings_navigator_value));
        click(R.id.ll_settings_navigator);
        ViewGroup list = (ViewGroup) find(R.id.rv_view_navigator_apps);
        // The list fills asynchronously and must end with five rows, whether or not each app is
        // installed.
        assertTrue(Harness.idleUntil(3000, () -> list.getChildCount() == 5));

        list.getChildAt(3).performClick();   // 2GIS, not installed
        // A navigator that is not installed starts a market intent for its package and is not
        // picked.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=ru.dublgis.dgismobile", store.getDataString());
        list.getChildAt(2).performClick();   // Google Maps, installed
        // An installed navigator is picked: its radio button is checked, and after back the
        // settings row shows its name.
        assertTrue(((CompoundButton) list.getChildAt(2).findViewById(R.id.rb_navigator_item)).isChecked());
        back();
        assertTrue(Harness.idleUntil(3000, () -> !Navigation.INSTANCE.hasRouter("NavigatorsRouter")));
        assertEquals("Google Maps", text(R.id.tv_settings_navigator_value));

        // The order work's navigator button hands the route point to the picked app.
        back();
        // Assigns an order and opens it. Its navigator button must start the picked package with a
        // geo URI for the route point.
        d.assignedOrder(2);
        d.openOrderFromHome();
        click(R.id.btn_fragment_order_work_navigator);
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", route.getPackage());
        assertTrue(route.getDataString(), route.getDataString().startsWith("geo:44.95"));
    }

    /** On shift, an installed app the server forbids opens the stop list; its row opens the app's system settings; collapse closes it. */
    @Test
    public void forbiddenInstalledAppOpensTheStopList() throws Exception {
        // Two packages are forbidden but only one is installed, so the list must show exactly one
        // row.
        install("com.example.forbidden", "Forbidden game");
        Harness.server().withState(st -> { st.stopList.add("com.example.forbidden"); st.stopList.add("com.example.absent"); return null; });
        DriverSupport.onShift("+79000007" + (phones++), String.valueOf(phones));
        // The stop list opens by itself once on shift, with no click.
        assertTrue(Harness.idleUntil(10000, () -> Navigation.INSTANCE.hasRouter("StopListRouter")));
        // The plans the shift opens come over or under the stop list, which keeps itself on back: they are taken off.
        Navigation.INSTANCE.removeRouter("DriverPlansRouter");
        ViewGroup apps = (ViewGroup) find(R.id.ll_stop_list_apps);
        assertTrue(Harness.idleUntil(5000, () -> apps.getChildCount() == 1));
        assertEquals("Forbidden game", ((TextView) apps.getChildAt(0).findViewById(R.id.tv_stop_item_title)).getText().toString());

        apps.getChildAt(0).performClick();
        // A row opens the system details screen for its package through a package: URI.
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.forbidden", details.getDataString());
        back();   // back keeps the list
        assertTrue(Navigation.INSTANCE.hasRouter("StopListRouter"));
        // Only collapse removes the list.
        click(R.id.btn_stop_list_collapse);
        assertTrue(Harness.idleUntil(3000, () -> !Navigation.INSTANCE.hasRouter("StopListRouter")));
    }

    /** The GPS status drawer stays hidden and locked closed on the main screen; nothing opens it. */
    @Test
    public void gpsDrawerStaysHiddenAndLocked() throws Exception {
        driver();
        // The drawer must be gone and locked closed, with no status text visible anywhere in the
        // window.
        DrawerLayout layout = current().findViewById(R.id.dl_main);
        FrameLayout gps = current().findViewById(R.id.fl_drawer_location_monitor);
        assertEquals(View.GONE, gps.getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, layout.getDrawerLockMode(gps));
        assertNull(DriverSupport.visible(current().getWindow().getDecorView(), R.id.tv_gps_drawer_status));
    }
}
