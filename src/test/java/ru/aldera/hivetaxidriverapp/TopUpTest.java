/*
 * Robolectric tests that put a driver on shift against the stub server, walk from home to a money
 * top-up screen, and check both what the app shows and what the stub recorded. Every test calls
 * home and then openTopUp, and the card tests call bankSettings between them. Card flows start an
 * SDK form activity that the test must run itself through runForm, which then feeds the form's
 * result back to the main activity. Balances and bills are read on the server side through
 * withState, received and await, not only from the screen.
 */
package ru.aldera.hivetaxidriverapp;

import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;
import java.util.List;

import ru.aldera.hivetaxidriverapp.common.baserib.Navigation;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;
import ru.tinkoff.acquiring.sdk.AttachCardFormActivity;
import ru.tinkoff.acquiring.sdk.PayFormActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Card top-up (saved cards, add, remove, pay) and wallet top-up (phone, bill, success). */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest {

    @After
    public void stop() {
        // App.instance is shared by all tests, so driving is stopped after each one, whether it
        // passed or failed.
        App.instance.stopDriving();
    }

    /** Back at home: the shift asks for the driver's plan and, with none, the plan picker opens over home (as MoneyTest does). */
    private static void home(DriverSupport s) throws InterruptedException {
        // The result of this wait is not asserted, so the loop below runs even if the plans router
        // never appears.
        Harness.idleUntil(5000, () -> Navigation.INSTANCE.hasRouter("DriverPlansRouter"));
        // At most three back presses, stopping early once the money button shows; idling the main
        // looper after each press lets the navigation settle before the next check.
        for (int i = 0; i < 3 && !s.shown(R.id.cv_home_button_money); i++) {
            s.activity.onBackPressed();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** From home's money card, the money screen's top-up button with this label. */
    private static void openTopUp(DriverSupport s, int label) throws InterruptedException {
        s.click(R.id.cv_home_button_money);
        String text = s.activity.getString(label);
        // composeClick's result is the wait condition, so the click is retried until it reports
        // success or 10000 ms pass, which fails the test.
        assertTrue(Harness.idleUntil(10000, () -> MoneySupport.composeClick(s.activity.getWindow().getDecorView(), text)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The card bank is the stub, with its terminal's keys (terminal key, password, public key). */
    private static void bankSettings() {
        System.setProperty("hive.tinkoff.url", Harness.server().baseUrl());
        // One comma-joined string: terminal key, password, then the literal PUBLIC as its third
        // part.
        System.setProperty("hive.tinkoff.keys", Harness.server().withState(st -> st.acquiringTerminalKey + "," + st.acquiringPassword) + ",PUBLIC");
    }

    private static List<JsonObject> cards(long workerId) {
        // A driver with no entry gets an empty list, so size checks read 0 instead of failing.
        return Harness.server().withState(st -> st.acquiringCards.getOrDefault("worker_" + workerId, List.of()));
    }

    /** The SDK form the card screen started, run as the customer acts (see its stand-in), its answer back to the app. */
    private static void runForm(DriverSupport s, Class<? extends android.app.Activity> form) throws InterruptedException {
        ShadowActivity main = shadowOf(s.activity);
        // A one-element array, because the lambda below must hand the matched request out and
        // cannot assign a local variable.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Other requests of the main screen (permissions) are passed over.
        assertTrue(Harness.idleUntil(10000, () -> (started[0] = main.getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent() != null && form.getName().equals(started[0].intent.getComponent().getClassName())));
        ActivityController<? extends android.app.Activity> c = Robolectric.buildActivity(form, started[0].intent).setup();
        assertTrue(Harness.idleUntil(10000, () -> c.get().isFinishing()));
        // The form's result code and data go back to the main activity as the answer to the intent
        // that started it.
        main.receiveResult(started[0].intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A saved card as the bank lists it. */
    private static JsonObject savedCard(String pan, String cardId) {
        return stubserver.StubState.obj("Pan", pan, "CardId", cardId, "Status", "A", "RebillId", "1");
    }

    @Test
    public void addedCardIsListedAndRemoved() throws Exception {
        DriverSupport s = DriverSupport.onShift("+79001100001", "1101");
        home(s);
        bankSettings();
        openTopUp(s, R.string.money_top_up_card);

        AttachCardFormActivity.enterCard("4300000000000777", "1230");
        s.click(R.id.pc_add);
        runForm(s, AttachCardFormActivity.class);

        // The number is shown masked: 4300000000000777 keeps its first six and last four digits,
        // giving 430000******0777.
        s.clickText("430000******0777");
        assertTrue(s.shown(R.id.oferta_link));
        assertEquals(1, cards(s.driver.id).size());
        assertEquals("A", cards(s.driver.id).get(0).get("Status").getAsString());
        assertTrue(Harness.server().withState(st -> st.acquiringCustomers.contains("worker_" + s.driver.id)));

        s.click(R.id.ipc_garbage);
        // Removal is checked on the server: the card stays at index 0, and only its status changes
        // from A to D.
        assertTrue(Harness.idleUntil(10000, () -> "D".equals(cards(s.driver.id).get(0).get("Status").getAsString())));
        assertFalse(s.showsText("430000******0777"));
    }

    @Test
    public void walletTopUpEndsOnSuccessWithAmountAndPhone() throws Exception {
        DriverSupport s = DriverSupport.onShift("+79001100002", "1102");
        home(s);
        // The stub's Payment.getCredentials returns these phones as its values; clearing first
        // leaves exactly these two, in this order.
        Harness.server().withState(st -> { st.paymentPhones.clear(); st.paymentPhones.add("+79005550001"); st.paymentPhones.add("+79005550002"); return null; });
        BigDecimal before = Harness.server().withState(st -> st.account(s.driver.id).balance);
        openTopUp(s, R.string.money_top_up_wallet);

        // Counting the bills already received lets await below wait for the first bill sent after
        // this point.
        int sent = Harness.server().received("Payment.qiwi.walletToOrg").size();
        ((Spinner) s.waitView(R.id.select_phone_spinner)).setSelection(1);
        s.click(R.id.select_phone_button);
        // Keys 1, 5 and then button11 must give 150, as the asserted amount shows.
        s.click(R.id.button1);
        s.click(R.id.button5);
        s.click(R.id.button11);
        s.click(R.id.amount_buttonOne);

        StubServer.Received bill = Harness.server().await("Payment.qiwi.walletToOrg", sent, 10000);
        assertNotNull(bill);
        assertEquals("+79005550002", bill.params.getAsJsonObject().get("phone").getAsString());
        assertEquals("150", bill.params.getAsJsonObject().get("amount").getAsString());
        assertNotNull(s.waitView(R.id.f_fpfinish_money_text_summa));
        assertEquals("150 \u20bd", s.text(R.id.f_fpfinish_money_text_summa));
        assertEquals("+79005550002", s.text(R.id.f_fpfinish_money_text_phone));
        // The stub's walletToOrg books the amount onto the driver's balance, so the balance rises
        // by exactly 150; compareTo is used because BigDecimal.equals also compares scale.
        assertEquals(0, before.add(new BigDecimal("150")).compareTo(Harness.server().withState(st -> st.account(s.driver.id).balance)));

        s.click(R.id.f_fpfinish_money_button_finish);
        assertFalse(Navigation.INSTANCE.hasRouter("QiwiSuccessRouter") || Navigation.INSTANCE.hasRouter("QiwiBillRouter")
                || Navigation.INSTANCE.hasRouter("QiwiPhoneRouter"));
        assertTrue(Navigation.INSTANCE.hasRouter("MoneyRouter"));
    }

    @Test
    public void payWithSavedCardTopsUpOnlyWhenTheFormConfirms() throws Exception {
        DriverSupport s = DriverSupport.onShift("+79001100003", "1103");
        home(s);
        bankSettings();
        String customer = "worker_" + s.driver.id;
        Harness.server().withState(st -> {
            st.acquiringCustomers.add(customer);
            // List.of is immutable, so it is copied into an ArrayList that can still be changed
            // later.
            st.acquiringCards.put(customer, new java.util.ArrayList<>(List.of(savedCard("553691******1234", "9001"))));
            return null;
        });
        BigDecimal before = Harness.server().withState(st -> st.account(s.driver.id).balance);
        openTopUp(s, R.string.money_top_up_card);
        assertNotNull(s.waitView(R.id.ipc_name));

        // The first continue only brings up the amount field; the second, after the amount is set,
        // starts the pay form.
        s.click(R.id.pc_continue);
        ((android.widget.EditText) s.waitView(R.id.pc_money_summ)).setText("500");
        s.click(R.id.pc_continue);
        runForm(s, PayFormActivity.class);   // closed unpaid
        // No confirmNext came before this run, and the balance must be exactly as before.
        assertEquals(0, before.compareTo(Harness.server().withState(st -> st.account(s.driver.id).balance)));

        PayFormActivity.confirmNext();
        s.click(R.id.pc_continue);
        runForm(s, PayFormActivity.class);
        assertEquals(0, before.add(new BigDecimal("500")).compareTo(Harness.server().withState(st -> st.account(s.driver.id).balance)));
        assertEquals(s.activity.getString(R.string.text_success_payment), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After a success the amount field is hidden, so the next continue has to bring it up
        // again.
        assertFalse(s.shown(R.id.pc_money_summ));

        // A Russian keyboard types the decimal comma: the amount is paid as typed.
        s.click(R.id.pc_continue);
        ((android.widget.EditText) s.waitView(R.id.pc_money_summ)).setText("250,5");
        PayFormActivity.confirmNext();
        s.click(R.id.pc_continue);
        runForm(s, PayFormActivity.class);
        // Worked example: 500 earlier plus "250,5" read as 250.5 gives 750.5 over the starting
        // balance.
        assertEquals(0, before.add(new BigDecimal("750.5")).compareTo(Harness.server().withState(st -> st.account(s.driver.id).balance)));
    }

    @Test
    public void billKeypadKeepsItsAmountRulesAndAServerRefusalStaysOnTheBill() throws Exception {
        DriverSupport s = DriverSupport.onShift("+79001100004", "1104");
        home(s);
        Harness.server().withState(st -> { st.paymentPhones.clear(); st.paymentPhones.add("+79005550003"); return null; });
        openTopUp(s, R.string.money_top_up_wallet);
        s.click(R.id.select_phone_button);
        int sent = Harness.server().received("Payment.qiwi.walletToOrg").size();

        s.click(R.id.amount_buttonOne);   // nothing typed: a hint, no bill
        assertEquals(s.activity.getString(R.string.pay_qiwi_money_error_summ), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // at most 5 digits before the point, one point, 2 digits after it
        for (int key : new int[]{R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6,
                R.id.button_point, R.id.button_point, R.id.button5, R.id.button11, R.id.button7}) s.click(key);
        // Worked example: of 123456 only 12345 is kept (five digits at most), the second point is
        // ignored, 5 and button11 give .50, and 7 is dropped as a third decimal; thousands are
        // grouped with a space.
        assertEquals("12 345.50\u20bd", s.text(R.id.amount_edit_cost));
        s.click(R.id.button12);
        // button12 drops the trailing 0, and the text then loses its grouping space.
        assertEquals("12345.5\u20bd", s.text(R.id.amount_edit_cost));

        // The stub removes this failure on the next walletToOrg call and answers that call with
        // the error, so only the first bill fails.
        Harness.server().failNext("Payment.qiwi.walletToOrg", -32000, "Wallet is not available");
        s.click(R.id.amount_buttonOne);
        assertNotNull(Harness.server().await("Payment.qiwi.walletToOrg", sent, 10000));
        // A condition that is never true makes this idle for the full 1000 ms, so the app can
        // handle the error reply; the false result is not asserted.
        Harness.idleUntil(1000, () -> false);
        assertTrue(s.shown(R.id.amount_edit_cost));
        assertFalse(s.shown(R.id.f_fpfinish_money_text_summa));

        s.click(R.id.amount_buttonOne);
        // Waiting from sent + 1 picks the second bill; it carries 12345.5 again, so the refusal
        // kept the typed amount.
        assertEquals("12345.5", Harness.server().await("Payment.qiwi.walletToOrg", sent + 1, 10000).params.getAsJsonObject().get("amount").getAsString());
        assertEquals("12345.5 \u20bd", s.text(R.id.f_fpfinish_money_text_summa));
    }
}
