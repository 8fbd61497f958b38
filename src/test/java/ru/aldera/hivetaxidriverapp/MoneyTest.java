/*
 * Robolectric tests cover the money screen against the stub server: driverWith puts a driver on
 * shift, seeds the stub balance, and openMoney backs out of what the shift opened and clicks
 * home's money card. The balance and the tab entries are Compose and are read or clicked through
 * MoneySupport, while the transfer form and dialogs are classic views reached through
 * DriverSupport. The results are checked both on screen and in the stub's state, such as balances,
 * the operations and the recorded requests. A fresh Compose dispatcher is set up before each test,
 * and the transfer limit and driving state are reset after it.
 */
package ru.aldera.hivetaxidriverapp;

import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import ru.aldera.hivetaxidriverapp.common.baserib.Navigation;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The money screen (balance), the account's operations, a transfer to another driver. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * Seeds the phone numbers; each driver takes the next value, so accounts within a run do not
     * collide.
     */
    private static int phones = 100;

    @org.junit.Before
    public void compose() {
        // Without this, recompositions in this test would wait on a Choreographer left over from
        // an earlier test.
        MoneySupport.freshComposeDispatcher();
    }

    @After
    public void stop() {
        // A transfer limit set by one test is cleared so it does not refuse transfers in the next.
        Harness.server().withState(st -> st.transferLimit = null);
        App.instance.stopDriving();
    }

    /** A driver on shift whose stub account holds this balance (the app is not told: the money screen asks). */
    private static DriverSupport driverWith(String balance) throws InterruptedException {
        // For n = 100 the phone is "+79001101100" and the second argument "11100".
        int n = phones++;
        DriverSupport s = DriverSupport.onShift("+7900110" + (1000 + n), "11" + n);
        // Only the stub account is changed; the app reads the new balance when the money screen
        // requests it.
        Harness.server().withState(st -> st.account(s.driver.id).balance = new BigDecimal(balance));
        return s;
    }

    /** Home's money card (after closing what the shift opened over home, as OrdersTest does). */
    private static void openMoney(DriverSupport s) throws InterruptedException {
        // The shift asks for the driver's plan; with none the plan picker opens over home.
        Harness.idleUntil(5000, () -> Navigation.INSTANCE.hasRouter("DriverPlansRouter"));
        // Up to three back presses, each followed by 300 ms of idling, until the money card is
        // visible again.
        for (int i = 0; i < 3 && !s.shown(R.id.cv_home_button_money); i++) {
            s.activity.onBackPressed();
            Harness.idleUntil(300, () -> false);
        }
        s.click(R.id.cv_home_button_money);
    }

    private static View root(DriverSupport s) {
        return s.activity.getWindow().getDecorView();
    }

    /** Home's money card opens the money screen; true once it shows this amount. */
    private static boolean showsAmount(DriverSupport s, String digits) throws InterruptedException {
        // Every non-digit is stripped before the comparison, so a shown "1 000" matches "1000"; a
        // shown fraction such as ".00" would add digits and not match.
        return Harness.idleUntil(10000, () -> MoneySupport.composeTexts(root(s)).stream()
                .anyMatch(t -> t.replaceAll("[^0-9]", "").equals(digits)));
    }

    private static void composeClick(DriverSupport s, int text) throws InterruptedException {
        String label = s.activity.getString(text);
        // The failure message lists the Compose texts currently shown.
        assertTrue("no " + label + " in " + MoneySupport.composeTexts(root(s)),
                Harness.idleUntil(10000, () -> MoneySupport.composeClick(root(s), label)));
        // Leaves 300 ms for the screen the click opens.
        Harness.idleUntil(300, () -> false);
    }

    private static BigDecimal stubBalance(StubState.Account a) {
        // Reads the balance straight from the stub state, independent of what the app shows.
        return Harness.server().withState(st -> st.account(a.id).balance);
    }

    /** Fills the transfer form and presses next. */
    private static void transfer(DriverSupport s, String callSign, String amount) throws InterruptedException {
        ((EditText) s.waitView(R.id.et_fragment_transfer_money_driver)).setText(callSign);
        ((EditText) s.waitView(R.id.et_fragment_transfer_money_amount)).setText(amount);
        s.click(R.id.ib_fragment_transfer_money_next);
    }

    /** Balance 1000 shows; 300 to another callsign, confirmed: both stub balances move, the money screen shows 700. */
    @Test
    public void transferToAnotherDriverMovesTheBalance() throws InterruptedException {
        DriverSupport s = driverWith("1000");
        StubState.Account other = Harness.server().seedDriver("+79001109999", "Petr", "Sidorov", "1199");
        openMoney(s);
        assertTrue(MoneySupport.composeTexts(root(s)).toString(), showsAmount(s, "1000"));

        composeClick(s, R.string.money_transfer);
        transfer(s, "1199", "300");
        assertTrue(s.texts().toString(), Harness.idleUntil(10000, () -> s.shown(R.id.btn_fragment_transfer_money_continue)));
        assertTrue(s.text(R.id.tv_fragment_transfer_money_driver_name_value).startsWith("Sidorov Petr"));
        // Until the confirmation is pressed the stub balance is unchanged.
        assertEquals(new BigDecimal("1000"), stubBalance(s.driver));

        s.click(R.id.btn_fragment_transfer_money_continue);
        assertTrue(Harness.idleUntil(10000, () -> s.showsText(s.activity.getString(R.string.fragment_transfer_money_success))));
        // compareTo is used because BigDecimal equals also compares scale, so 700 and 700.00 would
        // differ.
        assertEquals(0, new BigDecimal("700").compareTo(stubBalance(s.driver)));
        assertEquals(0, new BigDecimal("300").compareTo(stubBalance(other)));
        s.click(R.id.tv_default_dialog_positive);
        assertTrue(MoneySupport.composeTexts(root(s)).toString(), showsAmount(s, "700"));
    }

    /** The money screen asks for the balance again when it is shown again: after a wallet top-up, and after the main screen paused and resumed. */
    @Test
    public void balanceRefreshesWhenShownAgain() throws InterruptedException {
        DriverSupport s = driverWith("1800");
        // One payment phone is offered in the top-up, so the phone picker has a single entry.
        Harness.server().withState(st -> { st.paymentPhones.clear(); st.paymentPhones.add("+79005550001"); return null; });
        openMoney(s);
        assertTrue(showsAmount(s, "1800"));

        composeClick(s, R.string.money_top_up_wallet);
        // These clicks pick the phone, enter an amount and finish; the balance expected next is
        // 2100, 300 over the seeded 1800.
        s.click(R.id.select_phone_button);
        s.click(R.id.button3);
        s.click(R.id.button11);
        s.click(R.id.button11);
        s.click(R.id.amount_buttonOne);
        s.click(R.id.f_fpfinish_money_button_finish);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(MoneySupport.composeTexts(root(s)).toString(), showsAmount(s, "2100"));

        // The count of balance requests before the pause, so that at least one new request after
        // resume can be seen.
        int asked = s.sent("Account.getBalance").size();
        android.app.Instrumentation device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pause and resume through the instrumentation so the main screen gets the real lifecycle
        // calls.
        device.callActivityOnPause(s.activity);
        device.callActivityOnResume(s.activity);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(Harness.idleUntil(10000, () -> s.sent("Account.getBalance").size() > asked));
    }

    /** The operations page in as the list scrolls; a tap shows the operation's details; the withdrawals filter keeps only those. */
    @Test
    public void transactionsPageInAndShowDetails() throws InterruptedException {
        DriverSupport s = driverWith("0");
        Harness.server().withState(st -> {
            st.book(st.account(s.driver.id), "payment.driver_buy_order", new BigDecimal("-5"), "Order 1", null);
            // One withdrawal of -5 and twenty deposits of 1 to 20, which makes 21 operations in
            // the stub.
            for (int i = 1; i <= 20; i++) st.book(st.account(s.driver.id), "payment.driver_deposit", new BigDecimal(i), "Deposit " + i, null);
            return null;
        });
        openMoney(s);
        composeClick(s, R.string.money_transactions);
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) s.waitView(R.id.recycler_view);
        // The first page holds 15 of the 21 operations.
        assertTrue(Harness.idleUntil(10000, () -> list.getAdapter().getItemCount() == 15));
        String symbol = DriverSupport.app().appPreferences().getCurrencySymbol();
        // The newest operation, the deposit of 20, is shown with a plus sign and, when a currency
        // symbol is set, a space and that symbol.
        String newest = "+20" + (symbol == null ? "" : " " + symbol);
        assertTrue(s.texts().toString(), Harness.idleUntil(5000, () -> s.showsText(newest)));

        assertTrue(Harness.idleUntil(10000, () -> {
            // Each scroll of 100 px nudges the list toward its end until the next page loads and
            // all 21 are held.
            list.scrollBy(0, 100);
            return list.getAdapter().getItemCount() == 21;
        }));
        // Back to the top so the newest row is laid out for the text click below.
        list.scrollToPosition(0);

        s.clickText(newest);
        assertTrue(s.texts().toString(), Harness.idleUntil(10000, () -> s.showsText("Deposit 20")));
        // The details show the operation's type key as stored in the stub.
        assertTrue(s.showsText("payment.driver_deposit"));

        s.click(R.id.ll_money_filter_withdrawal);
        // Only the single withdrawal of -5 remains after filtering.
        assertTrue(Harness.idleUntil(10000, () -> list.getAdapter().getItemCount() == 1));
        assertTrue(s.texts().toString(), Harness.idleUntil(5000, () -> s.showsText("-5" + (symbol == null ? "" : " " + symbol))));
    }

    /** Transfer errors: an amount above the balance is refused at once; one over the server's limit shows the limit dialog, whose button returns to the form. */
    @Test
    public void transferOverBalanceOrLimitIsRefused() throws InterruptedException {
        DriverSupport s = driverWith("1000");
        Harness.server().seedDriver("+79001108888", "Olga", "Ivanova", "1188");
        openMoney(s);
        assertTrue(showsAmount(s, "1000"));
        composeClick(s, R.string.money_transfer);

        int before = s.sent("Payment.transfer.new").size();
        // 5000 exceeds the balance of 1000, so the form refuses the amount with a toast.
        transfer(s, "1188", "5000");
        assertTrue(Harness.idleUntil(5000, () ->
                s.activity.getString(R.string.fragment_transfer_money_amount_greater_balance).equals(ShadowToast.getTextOfLatestToast())));
        // The count of transfer requests is unchanged, so the refusal happened in the app without
        // asking the server.
        assertEquals(before, s.sent("Payment.transfer.new").size());

        // With a limit of 200 the amount of 500 is under the balance but over the limit, so only
        // the server refuses it.
        Harness.server().withState(st -> st.transferLimit = new BigDecimal("200"));
        transfer(s, "1188", "500");
        assertTrue(Harness.idleUntil(10000, () -> s.showsText(s.activity.getString(R.string.fragment_transfer_money_error))));
        assertTrue(s.showsText(s.activity.getString(R.string.fragment_transfer_money_error_subject)));
        s.click(R.id.tv_default_dialog_positive);
        assertFalse(s.shown(R.id.tv_default_dialog_positive));
        assertTrue(s.shown(R.id.ib_fragment_transfer_money_next));
        // After the error dialog closes, the form is back and its amount field can be edited
        // again.
        assertTrue(s.waitView(R.id.et_fragment_transfer_money_amount).isEnabled());
        // Neither refused transfer moved the balance in the stub.
        assertEquals(0, new BigDecimal("1000").compareTo(stubBalance(s.driver)));
    }
}
