/*
 * Robolectric tests for everything before a driver reaches the main screen: the registration entry
 * with its dictionaries, phone login by code, the four-step registration wizard, and a car
 * account's callsign and PIN. There is no real navigation here: next() takes the intent the app
 * asked to start and checks that the manifest declares it, and open() builds that activity, so
 * each test walks screen to screen by hand. State shared across steps sits in the stub server, in
 * static AppServices, AppSession and App fields, and in the "regstate" preferences, which is what
 * lets the wizard resume after its activity is destroyed. The helpers wrap view lookups with
 * assertions and run the main looper after each click, so the click's posted work is done before
 * the next check.
 */
package ru.aldera.hivetaxidriverapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityInitPin;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityLogin;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityRegistration;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityStartRegistration;
import ru.aldera.hivetaxidriverapp.ribs.start.ActivityStart;
import ru.aldera.hivetaxidriverapp.util.AppSession;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration entry, phone login, the registration wizard, callsign and PIN of a car account. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * App.instance is static, so a session started by a login or car test must be stopped before
     * the next test.
     */
    @After
    public void stop() {
        App.instance.stopDriving();
    }

    // ---------------------------------------------------------------- driving the program

    /** The next activity the program starts (waits for it); the manifest must declare it. */
    private static Intent next() throws InterruptedException {
        // A one-element holder lets the polling lambda pass the intent out.
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so each started activity is
        // returned once; the wait ends on the first one, or fails after 15000 ms.
        assertTrue("no activity started", Harness.idleUntil(15000, () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        // resolveActivity returns null for a component the manifest does not declare, so this
        // catches an activity started in code but never declared.
        assertNotNull("not in the manifest: " + started[0].getComponent(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started[0], 0));
        return started[0];
    }

    /** Opens the activity the intent names, as the system would. */
    private static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component name; asSubclass fails at once if that class
        // is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start and resume, so it is on screen when
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher, with no session: what it opens. */
    private static Intent launch() throws InterruptedException {
        // The stub is reached before the launcher starts; the returned server is not used here.
        Harness.server();
        Robolectric.buildActivity(ActivityStart.class).setup();
        return next();
    }

    /**
     * Checks that the view exists and is enabled, with its resource name in the message, then runs
     * the main looper so work the click posted is done before the caller goes on.
     */
    private static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        assertTrue(a.getResources().getResourceEntryName(id) + " not enabled", v.isEnabled());
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Only sets the text; no click or editor action follows, so nothing the field does on submit
     * runs here.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * isShown is false if the view or any of its parents is hidden; a missing view throws here
     * instead of returning false.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).isShown();
    }

    /** Departments and number-plate masks the stub offers. */
    private static void seedDictionaries() {
        // Both lists are cleared first, so positions are fixed: item 0 has fleetId 11 and item 1
        // has fleetId 12. The lambda returns null only because withState needs a value.
        Harness.server().withState(st -> {
            st.fleets.clear();
            st.fleets.add(StubState.obj("name", "Yalta", "fleetId", 11));
            st.fleets.add(StubState.obj("name", "Alushta", "fleetId", 12));
            st.regNumMasks.clear();
            st.regNumMasks.add(StubState.obj("maskName", "A000AA00", "maskId", 1));
            return null;
        });
    }

    /** From the launcher with no session to the registration entry, its dictionaries loaded. */
    private static Activity registrationEntry() throws Exception {
        // Seeded before launch so the entry's dictionary requests get these lists.
        seedDictionaries();
        Intent entry = launch();
        assertEquals(ActivityStartRegistration.class.getName(), entry.getComponent().getClassName());
        Activity a = open(entry);
        // The progress frame covers the entry until the dictionaries load; the register button
        // must then be visible.
        assertTrue(Harness.idleUntil(10000, () -> !shown(a, R.id.start_reg_progress_frame)));
        assertTrue(shown(a, R.id.preparing_reg));
        return a;
    }

    // ---------------------------------------------------------------- registration entry

    /** Departments and masks load from the stub; its buttons open registration and login. */
    @Test
    public void registrationEntryLoadsDictionariesAndOpensLoginAndRegistration() throws Exception {
        Activity entry = registrationEntry();
        // Both dictionary requests must have reached the stub under these exact paths.
        assertFalse(Harness.server().received("GET /api/driver-app/1.0/dict/fleets").isEmpty());
        assertFalse(Harness.server().received("GET /api/driver-app/2.0/dict/car/reg-num-masks").isEmpty());
        // The loaded masks end up in the static AppServices.regNumItems.
        assertEquals("A000AA00", AppServices.regNumItems.get(0).maskName);

        // Registration: two departments, so the driver picks one.
        click(entry, R.id.preparing_reg);
        // With two departments a list dialog asks for one; item 1 is the second one seeded.
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Alushta", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(1);
        assertEquals(ActivityRegistration.class.getName(), next().getComponent().getClassName());
        // Picking item 1 stores its fleetId, 12, in the static AppSession.
        assertEquals(Long.valueOf(12), AppSession.fleetId);

        // "I have an account" -> login by phone.
        click(entry, R.id.go_to_imput_num);
        assertTrue(shown(entry, R.id.preparing_login));
        click(entry, R.id.preparing_login);
        Intent login = next();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        // The default false makes a missing extra fail the check.
        assertTrue(login.getBooleanExtra("mode_login", false));
    }

    // ---------------------------------------------------------------- phone login

    /** From the entry to the login screen, phone field tapped. */
    private static Activity loginScreen() throws Exception {
        Activity entry = registrationEntry();
        click(entry, R.id.go_to_imput_num);
        click(entry, R.id.preparing_login);
        Activity login = open(next());
        // The phone field is tapped before typing, as a user would.
        click(login, R.id.login_phone_code);
        return login;
    }

    /** Types the phone (without +7) and asks for the code. */
    private static void requestCode(Activity login, String phone) {
        // Drops the first two characters, the "+7" prefix: a phone ending in 601 is typed as ten
        // digits starting with 900.
        type(login, R.id.login_phone_code, phone.substring(2));
        click(login, R.id.login_main_button);
    }

    /** The login screen waiting for the code the stub sent to this phone. */
    private static Activity loginByPhone(String phone) throws Exception {
        Activity login = loginScreen();
        requestCode(login, phone);
        // Both must hold: the stub issued a code for this phone, and the main button turned into
        // the confirm-code button.
        assertTrue(Harness.idleUntil(10000, () -> Harness.server().lastCode(phone) != null
                && text(login, R.id.login_main_button).equals(login.getString(R.string.login_confirm_code))));
        return login;
    }

    /** Phone -> the code the stub issued -> session saved -> the start opens the main screen. */
    @Test
    public void phoneLoginSavesSessionAndStartOpensMainScreen() throws Exception {
        String phone = "+79000000601";
        Harness.server().seedDriver(phone, "Oleg", "Smirnov", "601");
        Activity login = loginByPhone(phone);
        // The same field that took the phone now takes the code.
        type(login, R.id.login_phone_code, Harness.server().lastCode(phone));
        click(login, R.id.login_main_button);

        // The login itself opens the start activity, and the session must already be saved as a
        // driver.
        Intent start = next();
        assertEquals(ActivityStart.class.getName(), start.getComponent().getClassName());
        assertTrue(AppServices.userSession().isLoggedIn());
        assertEquals("driver", AppServices.userSession().userType());
        open(start);
        // The start activity, opened with a saved session, goes straight to MainActivity and sets
        // App.started.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(App.started);
    }

    /**
     * An unknown phone opens the phone error; a wrong code shows the server's message and the
     * screen stays on code entry; a code asked for by call then logs in.
     */
    @Test
    public void loginRefusesUnknownPhoneAndWrongCode() throws Exception {
        String phone = "+79000000602";
        Harness.server().seedDriver(phone, "Pavel", "Orlov", "602");
        Activity login = loginScreen();

        // A phone the stub does not know; the error comes up as a dialog titled with
        // error_reg_phone, and the button stays on requesting a code.
        requestCode(login, "+79000000699");
        assertTrue(Harness.idleUntil(10000, () -> dialogShown(login.getString(R.string.error_reg_phone))));
        assertEquals(login.getString(R.string.login_request_code), text(login, R.id.login_main_button));
        // Dismissed so the error dialog does not stay open over the next steps.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        requestCode(login, phone);
        assertTrue(Harness.idleUntil(10000, () -> Harness.server().lastCode(phone) != null
                && text(login, R.id.login_main_button).equals(login.getString(R.string.login_confirm_code))));
        String right = Harness.server().lastCode(phone);
        // Always a code other than the issued one: if the stub issued 0000 the test types 1111,
        // otherwise 0000.
        type(login, R.id.login_phone_code, right.equals("0000") ? "1111" : "0000");
        click(login, R.id.login_main_button);
        // The toast carries the server's message; the screen must not finish, start anything, log
        // in or keep its progress bar.
        assertTrue(Harness.idleUntil(10000, () -> "Wrong confirmation code".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        // Nothing may have been queued to start; this call would also take an intent off the
        // queue.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(AppServices.userSession().isLoggedIn());
        assertFalse(shown(login, R.id.login_progressbar));

        // The call-me link asks the stub for a new code by voice; the register request must carry
        // confirmationType "voice".
        click(login, R.id.login_requestcall_clicker);
        assertTrue(Harness.idleUntil(10000, () -> login.getString(R.string.requested_call_info).equals(text(login, R.id.login_notification_text))));
        assertTrue(Harness.server().received("GET /api/driver-app/1.1/profile/register").stream()
                .anyMatch(r -> r.params.getAsJsonObject().has("confirmationType")
                        && "voice".equals(r.params.getAsJsonObject().get("confirmationType").getAsString())));
        // The latest code for the phone, now the one issued for the voice request, logs in.
        type(login, R.id.login_phone_code, Harness.server().lastCode(phone));
        click(login, R.id.login_main_button);
        assertEquals(ActivityStart.class.getName(), next().getComponent().getClassName());
        assertTrue(AppServices.userSession().isLoggedIn());
    }

    /** The latest dialog is showing with this title. */
    private static boolean dialogShown(String title) {
        // Only the latest dialog is checked, and only while it is showing; its title is read from
        // the appcompat alertTitle view.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return false;
        TextView t = d.findViewById(androidx.appcompat.R.id.alertTitle);
        return t != null && title.equals(t.getText().toString());
    }

    // ---------------------------------------------------------------- registration wizard

    /** Picks the entry at this place in the list step 2 opened. */
    private static void pick(Activity a, int position) {
        // getView builds the row with no view to reuse; position is passed as both position and
        // id, and performItemClick returns false when no listener handles it, which fails the
        // assert.
        ListView list = a.findViewById(R.id.reg_list);
        assertTrue(list.performItemClick(list.getAdapter().getView(position, null, list), position, position));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Step 1 and the choices of step 2, as a driver fills them. */
    private static void fillSteps1And2(Activity reg, String lastName) {
        // Step 1: names, birth date, email and gender; the form checks that the fields are filled
        // before step 2 opens.
        type(reg, R.id.reg_last_name, lastName);
        type(reg, R.id.reg_first_name, "Anna");
        type(reg, R.id.reg_middle_name, "Petrovna");
        type(reg, R.id.reg_birth_date, "01.02.1990");
        type(reg, R.id.reg_email, "anna@example.org");
        // The female gender choice is sent later as genderId 2.
        click(reg, R.id.reg_gender_female);
        click(reg, R.id.reg_step1_next);
        assertTrue(shown(reg, R.id.reg_doc_type));
        // Each choice opens the shared reg_list; item 0 is taken for document type, country and
        // issuer, giving documentTypeId 1.
        click(reg, R.id.reg_doc_type);
        pick(reg, 0);
        click(reg, R.id.reg_doc_country);
        pick(reg, 0);
        click(reg, R.id.reg_doc_issuer);
        pick(reg, 0);
        click(reg, R.id.reg_district);
        // Item 1 of the districts is sent later as districtId 2.
        pick(reg, 1);
        // Typed with a space and a dash; the request later carries the digits only.
        type(reg, R.id.reg_doc_number, "45 06-123456");
    }

    /** Step 3: the phone is typed and sent with the form. */
    private static void sendPhone(Activity reg, String digits) {
        // Step 3 reuses the login_phone_code id for its phone field; the digits go in without the
        // +7 prefix.
        type(reg, R.id.login_phone_code, digits);
        click(reg, R.id.send_step_tree_sms);
    }

    /** The registration the stub holds for this phone: its id. */
    private static long registrationOf(String phone) {
        // Scans the stub's registrations for the one whose phone matches; withState passes the
        // lambda's result back, and the AssertionError fails the test when there is none.
        return Harness.server().withState(st -> {
            for (java.util.Map.Entry<Long, JsonObject> e : st.registrations.entrySet())
                if (e.getValue().get("phone").getAsString().equals(phone)) return e.getKey();
            throw new AssertionError("no registration for " + phone);
        });
    }

    /**
     * The preferences where the wizard keeps its state between activity restarts.
     */
    private static android.content.SharedPreferences regstate() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("regstate", android.content.Context.MODE_PRIVATE);
    }

    /**
     * Entry -> department -> steps 1 and 2 (kept in "regstate" over a restart) -> phone -> the
     * server gets the entered data -> the code it issued confirms the driver -> back to the start.
     */
    @Test
    public void registrationWizardSendsEnteredDataAndConfirmsCode() throws Exception {
        Activity entry = registrationEntry();
        click(entry, R.id.preparing_reg);
        // Item 0 is the department with fleetId 11, which comes back as registrationId 11 in the
        // submitted form.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The controller is kept so the test can take the activity through pause, stop and
        // destroy, as if the app were closed.
        ActivityController<?> first = Robolectric.buildActivity(ActivityRegistration.class, next()).setup();
        fillSteps1And2(first.get(), "Volkova");

        // The app is closed on step 2 and started again: the wizard resumes where it was.
        first.pause().stop().destroy();
        // The saved state must include the typed last name before the restart.
        assertTrue(regstate().getString("state", "").contains("Volkova"));
        // With saved wizard state, the launcher now opens registration instead of the entry.
        Intent resumed = launch();
        assertEquals(ActivityRegistration.class.getName(), resumed.getComponent().getClassName());
        Activity reg = open(resumed);
        // Step 2's field comes back filled from the saved state.
        assertEquals("45 06-123456", text(reg, R.id.reg_doc_number));
        click(reg, R.id.reg_step2_next);
        sendPhone(reg, "9000000701");
        // The code field exists only once the stub accepted the form and the wizard moved to the
        // code step.
        assertTrue(Harness.idleUntil(10000, () -> reg.findViewById(R.id.edit_step_tree_code) != null));

        JsonObject sent = Harness.server().received("POST /api/driver-app/2.0/driver/submit").get(0).params.getAsJsonObject();
        assertEquals("Volkova", sent.get("lastName").getAsString());
        assertEquals("Anna", sent.get("firstName").getAsString());
        assertEquals("Petrovna", sent.get("middleName").getAsString());
        // Typed as day.month.year and sent as year-month-day with midnight and a zero offset.
        assertEquals("1990-02-01T00:00:00-00:00", sent.get("birthDate").getAsString());
        // The ten typed digits are sent with +7 in front.
        assertEquals("+79000000701", sent.get("phone").getAsString());
        assertEquals("anna@example.org", sent.get("email").getAsString());
        JsonObject details = sent.getAsJsonObject("driverDetails");
        // The document number is sent with its space and dash removed, ten digits.
        assertEquals("4506123456", details.get("documentNumber").getAsString());
        assertEquals(2, details.get("genderId").getAsInt());
        assertEquals(1, details.get("documentTypeId").getAsInt());
        assertEquals(2, details.get("districtId").getAsInt());
        assertEquals(11, details.get("registrationId").getAsLong());

        // The code step shows the phone in the +7 (xxx) xxx-xx-xx form.
        assertEquals("+7 (900) 000-07-01", text(reg, R.id.reg_step_tree_phone_info));
        long id = registrationOf("+79000000701");
        type(reg, R.id.edit_step_tree_code, Harness.server().registrationCode(id));
        click(reg, R.id.send_step_tree_code);
        assertEquals(ActivityStart.class.getName(), next().getComponent().getClassName());
        // The confirm request carries the stub's registration id as its id.
        assertEquals(String.valueOf(id), Harness.server().received("GET /api/driver-app/1.0/driver/confirm").get(0).params
                .getAsJsonObject().get("id").getAsString());
        // A confirmed registration clears the saved wizard state.
        assertFalse(regstate().contains("state"));
        StubState.Account driver = Harness.server().withState(st -> st.accountByPhone("+79000000701"));
        // The session token after confirmation is the stub account's regCode.
        assertEquals(driver.regCode, AppServices.userSession().getToken());
    }

    /**
     * What the form or the server refuses is shown and the wizard stays on that step; closed
     * while waiting for the code, it comes back on the code step and the right code confirms.
     */
    @Test
    public void registrationWizardShowsRefusalsAndStays() throws Exception {
        // A driver seeded with this phone makes the later submit with it fail as already
        // registered.
        Harness.server().seedDriver("+79000000702", "Old", "Driver", "702");
        Activity entry = registrationEntry();
        click(entry, R.id.preparing_reg);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ActivityController<?> first = Robolectric.buildActivity(ActivityRegistration.class, next()).setup();
        Activity reg = first.get();

        // Step 1 without the names: refused by the form.
        click(reg, R.id.reg_step1_next);
        // The form refuses an empty step 1 with a toast, and step 1's button stays shown.
        assertEquals(reg.getString(R.string.reg_error_fill_fields), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(reg, R.id.reg_step1_next));
        fillSteps1And2(reg, "Zaitseva");
        click(reg, R.id.reg_step2_next);

        // A phone the server already knows: its message, still on step 3.
        sendPhone(reg, "9000000702");
        // The server's message comes as a toast; the send button stays, and the progress bar must
        // be hidden again.
        assertTrue(Harness.idleUntil(10000, () -> "Phone number is already registered".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(shown(reg, R.id.send_step_tree_sms));
        assertFalse(shown(reg, R.id.reg_progressbar));

        // A new phone, then a wrong code: the server's message, still on step 4.
        sendPhone(reg, "9000000703");
        assertTrue(Harness.idleUntil(10000, () -> reg.findViewById(R.id.edit_step_tree_code) != null));
        String right = Harness.server().registrationCode(registrationOf("+79000000703"));
        // Same choice as in the login test: a code that is never the issued one.
        type(reg, R.id.edit_step_tree_code, right.equals("0000") ? "1111" : "0000");
        click(reg, R.id.send_step_tree_code);
        assertTrue(Harness.idleUntil(10000, () -> "Wrong confirmation code".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(shown(reg, R.id.send_step_tree_code));
        assertFalse(reg.isFinishing());
        // A wrong code starts nothing and leaves the activity running.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Closed and started again: the code step, for the same registration.
        first.pause().stop().destroy();
        // After the restart the wizard reopens on the code step of the registration whose phone
        // ends in 703, and the code issued for it still confirms.
        Activity again = open(launch());
        assertEquals("+7 (900) 000-07-03", text(again, R.id.reg_step_tree_phone_info));
        type(again, R.id.edit_step_tree_code, right);
        click(again, R.id.send_step_tree_code);
        assertEquals(ActivityStart.class.getName(), next().getComponent().getClassName());
        // The saved state is gone once the code is confirmed.
        assertFalse(regstate().contains("state"));
    }

    // ---------------------------------------------------------------- car account

    /** A car account logged in with its 12-digit code, on the callsign screen with its car shown. */
    private static Activity carAccountCallsign(String regCode) throws Exception {
        // Reaches the car-account login through the register button, then types the 12-digit code
        // into the phone field.
        Activity entry = registrationEntry();
        click(entry, R.id.go_to_imput_num);
        click(entry, R.id.preparing_register);
        Intent loginIntent = next();
        // Default true, so a missing extra fails the check.
        assertFalse(loginIntent.getBooleanExtra("mode_login", true));
        Activity login = open(loginIntent);
        click(login, R.id.login_phone_code);
        type(login, R.id.login_phone_code, regCode);
        click(login, R.id.login_main_button);
        Intent start = next();
        assertEquals(ActivityStart.class.getName(), start.getComponent().getClassName());
        // The code logs in a car account, not a driver.
        assertEquals("car", AppServices.userSession().userType());
        open(start);
        Intent pin = next();
        // A car session goes from the start activity to the PIN screen, not to the main screen.
        assertEquals(ActivityInitPin.class.getName(), pin.getComponent().getClassName());
        Activity a = open(pin);
        // The car's brand and model load from the stub; the test waits up to 10000 ms for them.
        assertTrue(Harness.idleUntil(10000, () -> text(a, R.id.fvc_brand_name_and_model_name).equals("Lada Vesta")));
        return a;
    }

    /**
     * Fires the field's editor action as the keyboard's Done key would, then runs the looper so
     * its handler's work is done.
     */
    private static void pressDone(Activity a, int id) {
        ((EditText) a.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A car account (driver and PIN allowed by the stub) with its car. */
    private static StubState.Account seedCar(String regCode, String callSign, String pin) {
        // Seeds the car account, its car, a driver whose callsign matches, and the PIN that lets
        // this driver work on this car.
        StubState.Account car = Harness.server().seedCarAccount(regCode);
        // The plate is built around the callsign, so each test's car has its own.
        Harness.server().seedCar(car.id, "Lada", "Vesta", "white", "A" + callSign + "AA82");
        // The driver's phone is built from the last four digits of the code: for a code ending in
        // 0801 the phone is +7900000 followed by 0801.
        StubState.Account driver = Harness.server().seedDriver("+7900000" + regCode.substring(8), "Ivan", "Sidorov", callSign);
        Harness.server().allowWorker(car.id, driver.id, pin);
        return driver;
    }

    /** Car account -> its car, callsign -> PIN -> the start opens the main screen. */
    @Test
    public void carAccountCallsignAndRightPinOpenMainScreen() throws Exception {
        StubState.Account driver = seedCar("100000000801", "801", "4321");
        Activity pinHost = carAccountCallsign("100000000801");
        assertEquals("white", text(pinHost, R.id.fvc_color_name));
        type(pinHost, R.id.callsign_value, "801");
        click(pinHost, R.id.send_fv_pin);
        // The PIN field shows only after the stub accepts the callsign, and the session then holds
        // that driver's id.
        assertTrue(Harness.idleUntil(10000, () -> pinHost.findViewById(R.id.pin_value) != null));
        assertEquals(driver.id, AppServices.userSession().getCarDriverId());

        type(pinHost, R.id.pin_value, "4321");
        pressDone(pinHost, R.id.pin_value);
        Intent start = next();
        assertEquals(ActivityStart.class.getName(), start.getComponent().getClassName());
        assertTrue(pinHost.isFinishing());
        // The last Session.auth request is read, the one sent after the PIN, which must authorize
        // as the car on behalf of the driver.
        JsonObject auth = Harness.server().received("Session.auth").get(Harness.server().received("Session.auth").size() - 1)
                .params.getAsJsonObject();
        assertEquals("car", auth.get("owner").getAsString());
        assertEquals(driver.id, auth.get("onBehalfWorkerId").getAsLong());
        open(start);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(App.started);
    }

    /**
     * An unknown callsign and a wrong PIN are refused with the code's messages and the screen
     * stays; the right PIN typed then goes on.
     */
    @Test
    public void carAccountRefusesUnknownCallsignAndWrongPin() throws Exception {
        seedCar("100000000802", "802", "1111");
        Activity pinHost = carAccountCallsign("100000000802");

        // An unknown callsign is refused with a dialog, and the PIN field never appears.
        type(pinHost, R.id.callsign_value, "99999");
        click(pinHost, R.id.send_fv_pin);
        assertTrue(Harness.idleUntil(10000, () -> dialogSays(pinHost.getString(R.string.error_callsign_value))));
        assertNull(pinHost.findViewById(R.id.pin_value));

        type(pinHost, R.id.callsign_value, "802");
        click(pinHost, R.id.send_fv_pin);
        assertTrue(Harness.idleUntil(10000, () -> pinHost.findViewById(R.id.pin_value) != null));
        type(pinHost, R.id.pin_value, "12");
        pressDone(pinHost, R.id.pin_value);
        // Checked at once, without waiting: a two-digit PIN is refused by the screen itself before
        // any request.
        assertTrue(dialogSays(pinHost.getString(R.string.error_lengh_pin)));

        type(pinHost, R.id.pin_value, "2222");
        pressDone(pinHost, R.id.pin_value);
        // A wrong four-digit PIN comes back refused by the stub; the field is cleared and nothing
        // starts.
        assertTrue(Harness.idleUntil(10000, () -> dialogSays(pinHost.getString(R.string.error_pin_value))));
        assertEquals("", text(pinHost, R.id.pin_value));
        assertFalse(pinHost.isFinishing());
        assertFalse(App.started);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The right PIN now goes on to the start activity.
        type(pinHost, R.id.pin_value, "1111");
        pressDone(pinHost, R.id.pin_value);
        assertEquals(ActivityStart.class.getName(), next().getComponent().getClassName());
    }

    private static boolean dialogSays(String message) {
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Reads the latest alert dialog's message; String.valueOf turns a null message into
        // "null", so the compare cannot throw.
        return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
    }
}
