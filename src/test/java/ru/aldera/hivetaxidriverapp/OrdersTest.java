/*
 * Robolectric tests for the full order flow against the stub server: an offer accepted and worked
 * through arrived and underway, a second offer declined, an offer left to run out, chat from order
 * work, confirming a pre-order, and cancelling with confirmation. Orders are seeded or offered
 * through Harness.server(), the screens are driven through DriverSupport, and the checks read both
 * the requests the app sent and the order status the stub now holds. tapAction covers the action
 * button, which only accepts a tap after a delay, by tapping it again until the expected request
 * appears. stop() ends driving and restores the stub's session configs, because the app and the
 * stub are shared across tests.
 */
package ru.aldera.hivetaxidriverapp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Offer, order work, chat, cancel. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** The stub's session configs before a test changes them (the stub lives as long as the JVM). */
    private final com.google.gson.JsonObject configsBefore = Harness.server().withState(st -> st.sessionConfigs.deepCopy());

    /**
     * Runs after each test, even a failed one, so a configs change such as chatEnabled does not
     * reach the next test.
     */
    @After
    public void stop() {
        App.instance.stopDriving();
        Harness.server().setSessionConfigs(configsBefore);
    }

    /** The action button unlocks after two clock ticks; the driver taps it until the request goes out. */
    private static void tapAction(DriverSupport d, String request) throws InterruptedException {
        // Only requests sent after this point count, so a name already sent earlier in the same
        // test cannot satisfy the wait.
        int before = d.sent(request).size();
        assertTrue(request, Harness.idleUntil(8000, () -> {
            if (d.sent(request).size() > before) return true;
            android.view.View b = d.activity.findViewById(R.id.order_work_action_button);
            // The button may be missing or hidden while the screen rebuilds; then that poll only
            // waits.
            if (b != null && b.isShown()) b.performClick();
            // A real sleep, not only a looper idle, so wall-clock time passes between taps; the
            // lambda cannot throw a checked exception, so an interrupt is rethrown unchecked.
            try { Thread.sleep(300); } catch (InterruptedException e) { throw new RuntimeException(e); }
            return d.sent(request).size() > before;
        }));
    }

    /**
     * The stub offers an order: the offer shows its address and cost; accepted, the order is opened
     * from the list in order work; arrived and start ride reach the stub in order. A second offer is
     * declined.
     */
    @Test
    public void offerAcceptedThenArrivedAndUnderwayAndSecondOfferDeclined() throws Exception {
        DriverSupport d = DriverSupport.onShift("+79000710001", "7101");
        // seedOrder returns the new order's id; the cost of 250 must come back on the offer screen
        // through the offer_cost format.
        long order = Harness.server().seedOrder("Lenina 1", 44.95, 34.10, "Pushkina 10", 44.96, 34.11, new BigDecimal("250"));
        Harness.server().offerOrder(order, d.driver.id, 60);

        d.waitView(R.id.btn_offer_accept);
        assertTrue(d.texts().toString(), d.showsText("Lenina 1"));
        assertTrue(d.texts().toString(), d.showsText(d.activity.getString(R.string.offer_cost, "250")));
        d.click(R.id.btn_offer_accept);
        // Order.offer.accept has to reach the stub before the order is opened from home.
        assertTrue(Harness.idleUntil(5000, () -> !d.sent("Order.offer.accept").isEmpty()));

        d.openOrderFromHome();
        d.waitView(R.id.order_work_action_button);
        // Arrived must go out before underway; the header check waits until the wait stage shows
        // before the second tap.
        tapAction(d, "Order.arrived");
        assertTrue(Harness.idleUntil(5000, () -> d.showsText(d.activity.getString(R.string.order_work_header_wait))));
        tapAction(d, "Order.underway");
        // Keeps this driver's requests in the order the stub received them; the null check comes
        // first because comparing a null accountId with the driver's id would fail on unboxing.
        List<String> steps = Harness.server().received().stream().filter(r -> r.accountId != null && r.accountId == d.driver.id).map(r -> r.name)
                .filter(n -> n.equals("Order.offer.accept") || n.equals("Order.arrived") || n.equals("Order.underway"))
                .collect(Collectors.toList());
        // List equality checks both that each step was sent once and that they came in this order.
        assertEquals(List.of("Order.offer.accept", "Order.arrived", "Order.underway"), steps);
        // The stub's own order record must hold status 4 after underway, not just the app's
        // screen.
        assertEquals(4, (int) Harness.server().withState(st -> st.orders.get(order).status()));

        long second = Harness.server().seedOrder("Gagarina 5", 44.97, 34.12, "Lenina 1", 44.95, 34.10, new BigDecimal("180"));
        // The offer id returned here is what the decline request must echo back.
        String offerId = Harness.server().offerOrder(second, d.driver.id, 60);
        d.waitView(R.id.btn_offer_decline);
        assertTrue(d.showsText("Gagarina 5"));
        d.click(R.id.btn_offer_decline);
        assertTrue(Harness.idleUntil(5000, () -> !d.sent("Order.offer.decline").isEmpty()));
        assertEquals(offerId, d.sent("Order.offer.decline").get(0).params.getAsJsonObject().get("offerId").getAsString());
        // Declining closes the offer screen.
        assertTrue(Harness.idleUntil(2000, () -> !d.shown(R.id.btn_offer_decline)));
    }

    /** Chat from order work: the history opens, the driver's message reaches the stub, the client's answer shows. */
    @Test
    public void chatFromOrderWork() throws Exception {
        // The configs helper builds a one-key object, here the session configs with chatEnabled
        // on.
        Harness.server().setSessionConfigs(configs("chatEnabled", true));
        DriverSupport d = DriverSupport.onShift("+79000710002", "7102");
        long order = d.assignedOrder(2);
        d.openOrderFromHome();
        d.waitView(R.id.order_work_action_button);

        // The client writes before the chat opens, so the first message must come from the loaded
        // history.
        Harness.server().chatFromClient(order, "Where are you?");
        d.click(R.id.toolbar_button_right);
        android.widget.EditText input = (android.widget.EditText) d.waitView(R.id.et_view_chat_message);
        assertTrue(d.texts().toString(), Harness.idleUntil(5000, () -> d.showsText("Where are you?")));
        input.setText("I am near the entrance");
        d.click(R.id.send_button);
        // The stub then holds two messages, the client's first and the driver's second, so index 1
        // is the driver's text.
        assertTrue(Harness.idleUntil(5000, () -> Harness.server().chatMessages(order).size() == 2));
        assertEquals("I am near the entrance", Harness.server().chatMessages(order).get(1).getAsJsonObject().get("text").getAsString());

        Harness.server().chatFromClient(order, "Coming out");
        // This message arrives while the chat is open, so it must show without reopening it; the
        // driver's earlier message must still be listed.
        assertTrue(d.texts().toString(), Harness.idleUntil(5000, () -> d.showsText("Coming out")));
        assertTrue(d.showsText("I am near the entrance"));
    }

    /** An offer nobody answers closes by itself when it runs out; nothing is sent for it. */
    @Test
    public void unansweredOfferRunsOut() throws Exception {
        DriverSupport d = DriverSupport.onShift("+79000710004", "7104");
        long order = Harness.server().seedOrder("Gagarina 5", 44.97, 34.12, "Lenina 1", 44.95, 34.10, new BigDecimal("180"));
        Harness.server().offerOrder(order, d.driver.id, 2);
        d.waitView(R.id.btn_offer_accept);
        // The offer screen must close by itself within 6000 ms; neither accept nor decline may
        // have been sent.
        assertTrue(Harness.idleUntil(6000, () -> !d.shown(R.id.btn_offer_accept)));
        assertTrue(d.sent("Order.offer.accept").isEmpty());
        assertTrue(d.sent("Order.offer.decline").isEmpty());
    }

    /** A pre-order awaiting the driver's confirmation: take sends Order.tryTake, the stub confirms it, the screen closes and the order is the driver's. */
    @Test
    public void preorderAwaitingConfirmationIsConfirmed() throws Exception {
        DriverSupport d = DriverSupport.onShift("+79000710005", "7105");
        // The same one-key helper builds the order's fields here, marking it a pre-order; the
        // order starts in status 7.
        long order = d.assignedOrder(7, configs("isPreorder", true));
        // Up to 10000 ms for the confirm title to come up without the driver opening anything.
        assertTrue(Harness.idleUntil(10000, () -> d.showsText(d.activity.getString(R.string.offer_title_confirm))));
        d.click(R.id.btn_offer_accept);
        assertTrue(Harness.idleUntil(5000, () -> !d.shown(R.id.btn_offer_accept)));
        // Take is sent as Order.tryTake with the order id under "id".
        assertEquals(order, d.sent("Order.tryTake").get(0).params.getAsJsonObject().get("id").getAsLong());
        assertEquals(2, (int) Harness.server().withState(st -> st.orders.get(order).status()));
        d.openOrderFromHome();
        d.waitView(R.id.order_work_action_button);
        // The app's own order store must also list the order under 2 once it opens in order work.
        assertEquals(Integer.valueOf(2), DriverSupport.app().dataComponent().getOrders().channelOf(order));
    }

    /** Cancel asks first: "no" leaves the order as it was; "yes" declines it on the server. */
    @Test
    public void cancelAsksForConfirmation() throws Exception {
        DriverSupport d = DriverSupport.onShift("+79000710003", "7103");
        long order = d.assignedOrder(2);
        d.openOrderFromHome();
        android.view.View cancel = d.waitView(R.id.order_work_cancel_button);
        // The cancel button shows before it becomes usable, so the test waits until it is enabled.
        assertTrue(Harness.idleUntil(5000, cancel::isEnabled));

        cancel.performClick();
        d.waitView(R.id.tv_default_dialog_negative);
        assertTrue(d.showsText(d.activity.getString(R.string.order_do_reject)));
        d.click(R.id.tv_default_dialog_negative);
        // The condition is never true, so this only runs the looper for the full 1000 ms and its
        // result is ignored; it gives a wrongly sent decline time to show before the next checks.
        Harness.idleUntil(1000, () -> false);
        assertTrue(d.sent("Order.decline").isEmpty());
        assertEquals(2, (int) Harness.server().withState(st -> st.orders.get(order).status()));
        assertTrue(d.shown(R.id.order_work_action_button));
        // "No" must also close the dialog, not just skip the request.
        assertTrue(!d.shown(R.id.tv_default_dialog_negative));

        // The second pass answers "yes", and the order-work screen must close after Order.decline
        // goes out.
        d.click(R.id.order_work_cancel_button);
        d.click(R.id.tv_default_dialog_positive);
        assertTrue(Harness.idleUntil(5000, () -> !d.sent("Order.decline").isEmpty()));
        assertTrue(Harness.idleUntil(5000, () -> !d.shown(R.id.order_work_action_button)));
    }

    /**
     * Builds a JsonObject with one boolean property; used both for session configs and for an
     * order's extra fields.
     */
    private static com.google.gson.JsonObject configs(String key, boolean value) {
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        o.addProperty(key, value);
        return o;
    }
}
