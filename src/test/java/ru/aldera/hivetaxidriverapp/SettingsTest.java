/*
 * Robolectric tests of the driver's settings screens run against the shared stub server. Each test
 * puts a driver on shift through DriverSupport, seeds the stub, taps through the screens, and then
 * checks both the requests the app sent and the state the stub stored. The stub outlives each
 * test, so seeded names get a time-based suffix. The @After step ends driving, restores the
 * configs captured when JUnit built this test's instance, and drops the filter editor router that
 * the last test pushes by hand.
 */
package ru.aldera.hivetaxidriverapp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

import android.widget.EditText;

import filtereditor.FilterEditorComponentImpl;
import filters.FilterSettings;
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation;
import ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorRouter;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Driver plans, order filter editor, car options, taxi stands. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The stub's session configs before a test changes them (the stub lives as long as the JVM). */
    private final JsonObject configsBefore = Harness.server().withState(st -> st.sessionConfigs.deepCopy());

    /**
     * Runs after every test, including failed ones, so the next test starts with no shift, the
     * baseline configs and no leftover editor router.
     */
    @After
    public void stop() {
        App.instance.stopDriving();
        // Only filterTemplateEditedAndSaved changes the configs, but restoring them every time
        // keeps its option flags out of later tests that share the stub.
        Harness.server().setSessionConfigs(configsBefore);
        // The editor is pushed directly onto the Navigation singleton; if an assertion fails
        // before a save closes it, this keeps it from sitting over the next test's screens.
        Navigation.INSTANCE.removeRouter("FilterEditorRouter");
    }

    /**
     * With no plan active, the plans open when the shift starts; the plan tapped is activated
     * on the stub and the screen closes. Opened again from the tariff card, a tap on the active
     * plan deactivates it and the list stays.
     */
    @Test
    public void planActivatedAndDeactivated() throws Exception {
        // The remainder keeps a 0–99999 suffix, so repeated runs against the same long-lived stub
        // seed differently named plans, e.g. "Week 12345".
        String name = "Week " + System.nanoTime() % 100000;
        // Only this test's plan is listed, so it is on the screen.
        Harness.server().withState(st -> { st.plans.clear(); return null; });
        // Seeds a 300 plan whose period is the ISO-8601 duration P7D (seven days); the returned id
        // is later matched against the planId sent.
        long plan = Harness.server().seedPlan(name, new BigDecimal("300"), "P7D", null, "Seven days");
        DriverSupport d = DriverSupport.onShift("+79001010001", "1001");

        // The first activate is refused and the second goes through, so the app must recover from
        // a server error before the plan becomes active.
        refusedThenTappedAgain(d, name, "DriverPlans.activate");
        // Index 1 is the retried request; the app sends planId as a value whose string form must
        // equal the seeded id.
        assertEquals(String.valueOf(plan), d.sent("DriverPlans.activate").get(1).params.getAsJsonObject().get("planId").getAsString());
        // Activation must both close the plans screen and leave the plan recorded on the stub's
        // account and in the app's data component.
        assertTrue(Harness.idleUntil(5000, () -> !Navigation.INSTANCE.hasRouter("DriverPlansRouter")));
        assertNotNull(Harness.server().withState(st -> st.account(d.driver.id).activePlan));
        assertNotNull(DriverSupport.app().dataComponent().getActivationInfo());

        // With a plan active, the plans no longer open on their own; the tariff card reopens them,
        // and tapping the same row now deactivates it.
        d.click(R.id.cv_home_button_tariff);
        refusedThenTappedAgain(d, name, "DriverPlans.deactivate");
        assertTrue(Harness.idleUntil(5000, () -> DriverSupport.app().dataComponent().getActivationInfo() == null));
        // Unlike activation, deactivation keeps the plans router in place.
        assertTrue(Navigation.INSTANCE.hasRouter("DriverPlansRouter"));
    }

    /** The server refuses the first request: its error shows, and the plan answers a tap again. */
    private static void refusedThenTappedAgain(DriverSupport d, String plan, String method) throws InterruptedException {
        // Arms the stub to answer the next call of this method with error -32000 and this message,
        // which the dialog must show verbatim.
        Harness.server().failNext(method, -32000, "Server is busy");
        d.clickText(plan);
        // Waits for the error dialog's positive button rather than a fixed delay, since the
        // refused call's answer arrives asynchronously.
        assertTrue(Harness.idleUntil(5000, () -> d.shown(R.id.tv_default_dialog_positive)));
        assertEquals("Server is busy", d.text(R.id.tv_default_dialog_message));
        // Dismissing the dialog must leave the plan row tappable again; the second tap below
        // proves it.
        d.click(R.id.tv_default_dialog_positive);
        d.clickText(plan);
        // Exactly two calls of this method are expected: the refused one and the retry.
        assertTrue(Harness.idleUntil(5000, () -> d.sent(method).size() == 2));
    }

    /** Back presses until home's cards show (the plans open over home when no plan is active). */
    private static void home(DriverSupport d, int card) throws InterruptedException {
        // Presses back at most three times, each only after the card stays hidden for two seconds
        // while the plans router still exists; it stops early once the card shows or the plans are
        // gone.
        for (int i = 0; i < 3 && !Harness.idleUntil(2000, () -> d.shown(card)) && Navigation.INSTANCE.hasRouter("DriverPlansRouter"); i++) {
            d.activity.onBackPressed();
        }
        // The failure message lists the screen's texts; an enabled check is needed too, because a
        // card that is shown but disabled would ignore the click.
        assertTrue(d.texts().toString(), Harness.idleUntil(5000, () -> d.shown(card) && d.activity.findViewById(card).isEnabled()));
        d.click(card);
    }

    /**
     * The options card opens the shift car's options; a tap switches one on the stub and the
     * row shows it once more after the server's update; a locked option sends nothing.
     */
    @Test
    public void carOptionToggledOnTheStub() throws Exception {
        DriverSupport d = DriverSupport.onShift("+79001010002", "1002");
        long car = Harness.server().withState(st -> st.account(d.driver.id).cars.get(0).id);
        // Pet is the option the tap must switch on the stub; its returned JSON object is the
        // stub's own record, so its "state" can be polled later.
        JsonObject pet = Harness.server().seedCarOption(car, "Pet", false, true);
        // Boot is the option whose tap must send nothing.
        Harness.server().seedCarOption(car, "Boot", true, false);
        // Announces the seeded options to this driver with an empty-payload push before the
        // options card is opened.
        Harness.server().pushTo(d.driver.id, "Car.options.updated", new JsonObject());

        home(d, R.id.cv_home_button_option);
        d.clickText("Pet");
        assertTrue(Harness.idleUntil(5000, () -> d.sent("Car.options.set").size() == 1));
        // Reads Pet's state through withState, so the check runs under the stub's state access.
        assertTrue(Harness.idleUntil(5000, () -> Harness.server().withState(st -> pet.get("state").getAsBoolean())));
        // Always false, so this just idles 1.5 seconds to let the server's update re-render the
        // list before counting rows.
        Harness.idleUntil(1500, () -> false);
        // Exactly one "Pet" row must remain after the update, so the refresh must not duplicate
        // the row.
        assertEquals(d.texts().toString(), 1, d.texts().stream().filter("Pet"::equals).count());

        d.clickText("Boot");
        // Idles one second so that a request, if the tap on the locked row sent one, would have
        // arrived.
        Harness.idleUntil(1000, () -> false);
        // Still one Car.options.set: only the Pet tap counted.
        assertEquals(1, d.sent("Car.options.set").size());
    }

    /**
     * The stand card lists the stands; a tap registers at one (the stub queues the driver and
     * the screen closes with the place on home); "not at a stand" leaves it.
     */
    @Test
    public void standRegisteredAndLeft() throws Exception {
        String name = "Vokzal " + System.nanoTime() % 100000;
        // The stand is seeded before the driver goes on shift, so the stand list already holds it
        // when the card opens.
        long stand = Harness.server().seedStand(name, 44.95, 34.10);
        DriverSupport d = DriverSupport.onShift("+79001010003", "1003");

        home(d, R.id.cv_home_button_stand);
        d.clickText(name);
        assertTrue(Harness.idleUntil(5000, () -> d.sent("TaxiStands.register").size() == 1));
        // The standId sent must be the seeded stand's id.
        assertEquals(stand, d.sent("TaxiStands.register").get(0).params.getAsJsonObject().get("standId").getAsLong());
        // Registration must show up in the app's data component as a stands position, and on the
        // stub as the account's standId.
        assertTrue(Harness.idleUntil(5000, () -> DriverSupport.app().dataComponent().getStandsPosition() != null));
        assertEquals(Long.valueOf(stand), Harness.server().withState(st -> st.account(d.driver.id).standId));
        assertTrue(Harness.idleUntil(5000, () -> !Navigation.INSTANCE.hasRouter("StandsRouter")));

        home(d, R.id.cv_home_button_stand);
        // The "not at a stand" row is found by its string resource text, so the check follows the
        // app's localisation.
        d.clickText(d.activity.getString(R.string.not_parking_lot));
        assertTrue(Harness.idleUntil(5000, () -> d.sent("TaxiStands.unregister").size() == 1));
        assertTrue(Harness.idleUntil(5000, () -> DriverSupport.app().dataComponent().getStandsPosition() == null));
        assertTrue(Harness.server().withState(st -> st.account(d.driver.id).standId == null));
    }

    /** Types text into the field one character at a time, as a keyboard does (the input filters see each one). */
    private static void type(DriverSupport d, String text) throws InterruptedException {
        // Waits for the edit dialog's input so typing starts only once the dialog is on screen.
        EditText field = (EditText) d.waitView(R.id.et_edit_dialog_input);
        // Clearing first makes each call replace the field's text; the second call with "5"
        // overwrites the capped radius typed before.
        field.setText("");
        // Appending one character at a time runs the field's input filters on every keystroke, as
        // a keyboard would; setting the whole string at once would bypass that check.
        for (char c : text.toCharArray()) field.getText().append(String.valueOf(c));
    }

    /**
     * The filter editor, opened over the main screen the way its opener builds it
     * (nothing in the program opens it yet): all rows off refuse to save; a radius longer than the
     * input filter's bound cannot be typed; radius 5, minimum cost 300, cashless through the
     * single-choice dialog and a name are saved, and the caller gets that template.
     */
    @Test
    public void filterTemplateEditedAndSaved() throws Exception {
        // A copy, so the baseline captured for @After restoration stays untouched.
        JsonObject configs = configsBefore.deepCopy();
        configs.addProperty("petOption", true);
        configs.addProperty("babySeatOption", true);
        configs.addProperty("airConditionerOption", true);
        Harness.server().setSessionConfigs(configs);
        DriverSupport d = DriverSupport.onShift("+79001010004", "1004");
        // Waits until the app's preferences reflect the new configs, so they have reached the app
        // before the editor is built.
        assertTrue(Harness.idleUntil(5000, () -> DriverSupport.app().appPreferences().getShowOptionOne()));
        // The plans open over home first (no plan is active); back closes them.
        DriverSupport.closePlans(d.activity);
        // A one-element array lets the callback lambda store the template it receives.
        FilterSettings.FilterTemplate[] saved = new FilterSettings.FilterTemplate[1];
        // Built by hand: enabled, with an empty-named template as the starting point, and a
        // callback that captures what save delivers.
        FilterEditorRouter editor = new FilterEditorRouter(new FilterEditorComponentImpl.Builder().setEnabled(true)
                .setTemplate(new FilterSettings.FilterTemplate("", false, 1.0, false, "cash", false, 0))
                .setCallback(t -> saved[0] = t).build());
        // The screen's view is created and linked to its router before the push, as Navigation
        // expects a ready screen.
        editor.getScreen().setRouter(editor).onCreateView();
        Navigation.INSTANCE.push(editor, true);

        // With every row off, save must only toast the cost-and-distance error and leave the
        // editor open.
        d.click(R.id.btn_filter_editor_save);
        assertEquals(d.activity.getString(R.string.alert_error_cost_and_km), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(Navigation.INSTANCE.hasRouter("FilterEditorRouter"));

        d.click(R.id.iv_filter_editor_template_max_distance_edit);
        // Twelve digits are typed, but the field keeps only the first ten, e.g. "123456789012"
        // becomes "1234567890".
        type(d, "123456789012");
        assertEquals("1234567890", d.text(R.id.et_edit_dialog_input));
        type(d, "5");
        d.click(R.id.tv_edit_dialog_ok);
        // The radius is shown as a double with the km suffix, so typing "5" appears as "5.0 km".
        assertTrue(Harness.idleUntil(3000, () -> ("5.0 " + d.activity.getString(R.string.km)).equals(d.textNow(R.id.tv_filter_editor_template_max_distance))));

        d.click(R.id.iv_filter_editor_template_min_cost_edit);
        type(d, "300");
        d.click(R.id.tv_edit_dialog_ok);
        // Only the prefix is checked, so any unit the row appends after 300 is accepted.
        assertTrue(Harness.idleUntil(3000, () -> String.valueOf(d.textNow(R.id.tv_filter_editor_template_min_cost)).startsWith("300")));

        d.click(R.id.iv_filter_editor_template_payment_type_edit);
        d.clickText(d.activity.getString(R.string.view_filters_edit_template_payment_type_cashless));
        assertTrue(Harness.idleUntil(3000, () -> d.activity.getString(R.string.view_filters_edit_template_payment_type_cashless)
                .equals(d.textNow(R.id.tv_filter_editor_template_payment_type))));

        d.click(R.id.iv_filter_editor_template_name_edit);
        type(d, "Near");
        d.click(R.id.tv_edit_dialog_ok);
        // The two switch clicks turn on the flags that make the template savable; together with
        // the values entered, they account for every field that differs from the starting
        // template.
        d.click(R.id.sb_filter_editor_template_max_distance);
        d.click(R.id.sb_filter_editor_template_min_cost);
        d.click(R.id.btn_filter_editor_save);

        // Compared with the starting template, the name, the second flag, radius 5.0, "cashless",
        // the sixth flag and cost 300 changed; the fourth argument stays false.
        assertEquals(new FilterSettings.FilterTemplate("Near", true, 5.0, false, "cashless", true, 300), saved[0]);
        assertTrue(Harness.idleUntil(3000, () -> !Navigation.INSTANCE.hasRouter("FilterEditorRouter")));
    }
}
