/*
 * Robolectric tests that drive the app's hitchhike tickets screens while a local test server
 * answers the REST calls and records them. Each test seeds the server's state, opens the tickets
 * list through openTickets, and uses searchAddress and enter to fill screens. Assertions check
 * both what the app shows and what the server received or stored. place gives settlement ids that
 * the filters and stored tickets are compared against. device grants location and enables
 * providers before each test, and stop ends the shift after it.
 */
package ru.aldera.hivetaxidriverapp;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.List;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hitchhike tickets from the home drawer: list and filters, address search, date, create, history, info. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {
    /**
     * Method plus path, the key server.received uses to return the logged list requests, so
     * assertions can read the filter params the app sent.
     */
    private static final String TICKETS = "GET /api/driver-app/1.0/prinono/client-tickets";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads and writes below go through withState and the seed methods of this server, and the app
     * under test talks to the same one.
     */
    private final StubServer server = Harness.server();
    /**
     * Field initializers run for every test instance; the ids are later compared with the originId
     * and destinationId the app sends or the server stores.
     */
    private final long simferopol = place("Simferopol", 44.95, 34.10);
    private final long yalta = place("Yalta", 44.50, 34.17);
    private final long sevastopol = place("Sevastopol", 44.61, 33.52);

    @Before
    public void device() {
        // Without the grant and enabled providers, the fixes simulated in openTickets would not
        // reach the app's location requests.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void stop() {
        // Ends the shift each test started, so no driving state carries into the next test.
        App.instance.stopDriving();
    }

    /** A settlement with a name no other test's places contain. */
    private long place(String name, double lat, double lon) {
        // The lookup runs inside withState against the server's list of settlements, and collects
        // the ids of those whose name matches exactly.
        List<Long> found = server.withState(st -> st.ticketPlaces.stream().filter(x -> x.get("name").getAsString().equals(name))
                .map(x -> x.get("id").getAsLong()).collect(java.util.stream.Collectors.toList()));
        // An existing id is reused rather than seeding again, which keeps one settlement per name,
        // so clickText in the address search meets a single match.
        return found.isEmpty() ? server.seedTicketPlace(name, "Crimea", lat, lon) : found.get(0);
    }

    /** On shift at home with a position fix, then the drawer's hitchhike entry: the tickets list. */
    private DriverSupport openTickets(String phone, String callSign) throws InterruptedException {
        DriverSupport d = DriverSupport.onShift(phone, callSign);
        LocationManager locations = app.getSystemService(LocationManager.class);
        // The same fix is fed to both providers, so whichever one the app listens to has it. Time
        // and elapsed-realtime are set to now so the fix counts as current.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(44.95);
            fix.setLongitude(34.10);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(fix);
        }
        // The plans screen the shift opens is closed first; then the toolbar's menu button opens the drawer.
        DriverSupport.closePlans(d.activity);
        assertNotNull(d.waitView(R.id.fl_home_shift_switch));
        d.activity.findViewById(R.id.toolbar_button_left).performClick();
        android.view.View drawer = d.activity.findViewById(R.id.drawer_layout);
        // Advances the main looper in 16 ms frames for one second, 63 frames in all, calling
        // computeScroll after each one so the drawer's slide finishes and its items can be
        // clicked.
        for (int t = 0; t < 1000; t += 16) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
        d.click(R.id.tv_home_drawer_prinono);
        assertNotNull(d.waitView(R.id.tv_tickets_from));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));   // the list loads half a second after opening
        return d;
    }

    /** From a ticket screen's address field: the search, the query typed, the settlement found picked. */
    private static void searchAddress(DriverSupport d, int field, String query, String name) throws InterruptedException {
        d.click(field);
        ((EditText) d.waitView(R.id.et_addresses_query)).setText(query);
        d.clickText(name);
        // The query field disappearing means the search screen closed after the pick; the caller's
        // field should then hold the chosen name.
        assertTrue(Harness.idleUntil(5000, () -> !d.shown(R.id.et_addresses_query)));
    }

    /** The text-input dialog: the text typed, then OK. */
    private static void enter(DriverSupport d, String text) throws InterruptedException {
        ((EditText) d.waitView(R.id.et_edit_dialog_input)).setText(text);
        d.click(R.id.tv_edit_dialog_ok);
    }

    /**
     * The list shows the stub's client tickets; a from-address found by the
     * search, a date and a time picked narrow it to the stub's matching tickets (the filter reaches
     * the stub); a ticket opens its info with the client's phone.
     */
    @Test
    public void ticketsFilteredByFoundFromAddressAndDate() throws Exception {
        // Seeds, in order: A Simferopol→Yalta on day at 10:00; B Simferopol→Sevastopol on day+1 at
        // 09:00; C Sevastopol→Yalta on day at 12:00; D Simferopol→Yalta on day at 15:00.
        LocalDate day = LocalDate.now().plusDays(3);
        server.seedClientTicket(simferopol, yalta, day + "T10:00:00", new BigDecimal("400"), "Two bags", "+79780000001");
        server.seedClientTicket(simferopol, sevastopol, day.plusDays(1) + "T09:00:00", new BigDecimal("300"), null, "+79780000002");
        server.seedClientTicket(sevastopol, yalta, day + "T12:00:00", new BigDecimal("350"), null, "+79780000003");
        server.seedClientTicket(simferopol, yalta, day + "T15:00:00", new BigDecimal("450"), null, "+79780000004");
        DriverSupport d = openTickets("+79785550301", "301");
        // The failure message carries the visible texts and the list requests received, to show
        // whether the app asked at all.
        assertTrue(d.texts() + " " + server.received(TICKETS), Harness.idleUntil(10000, () -> d.showsText("Sevastopol — Yalta") && d.showsText("Simferopol — Sevastopol")));
        assertTrue(d.texts().toString(), d.showsText("350 руб."));   // the price with the stub's default currency

        searchAddress(d, R.id.tv_tickets_from, "Simf", "Simferopol");
        // With origin Simferopol, C disappears while A, B and D stay.
        assertTrue(Harness.idleUntil(10000, () -> !d.showsText("Sevastopol — Yalta") && d.showsText("Simferopol — Yalta")));
        assertEquals("Simferopol", d.text(R.id.tv_tickets_from));

        d.click(R.id.tv_tickets_date);
        DatePicker picker = (DatePicker) ((ViewGroup) d.waitView(R.id.fl_date_picker)).getChildAt(0);
        picker.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        d.click(R.id.tv_date_picker_positive);
        // Picking the date drops B, which falls on day+1, leaving A and D.
        assertTrue(Harness.idleUntil(10000, () -> !d.showsText("Simferopol — Sevastopol") && d.showsText("Simferopol — Yalta")));
        assertFalse(d.showsText("Sevastopol — Yalta"));
        // Both remaining Simferopol — Yalta rows are present: A ends with 10:00 and D with 15:00.
        assertTrue(d.texts().stream().anyMatch(t -> t.endsWith("10:00")) && d.texts().stream().anyMatch(t -> t.endsWith("15:00")));

        d.click(R.id.tv_tickets_time);
        android.widget.TimePicker time = (android.widget.TimePicker) d.waitView(R.id.tp_time_picker);
        time.setHour(12);
        time.setMinute(0);
        d.click(R.id.tv_time_picker_positive);
        // From 12:00 on the same day only D (15:00) remains, so no row ending with 10:00 stays.
        assertTrue(Harness.idleUntil(10000, () -> d.texts().stream().noneMatch(t -> t.endsWith("10:00"))));
        assertEquals("12:00", d.text(R.id.tv_tickets_time));

        List<StubServer.Received> asked = server.received(TICKETS);
        // The last list request carries the full filter: origin, and the date with the picked
        // time.
        JsonObject last = asked.get(asked.size() - 1).params.getAsJsonObject();
        assertEquals(simferopol, last.get("originId").getAsLong());
        assertTrue(last.get("desiredDateTime").getAsString().startsWith(day + "T12:00"));

        d.clickText("Simferopol — Yalta");
        // The only row left is D, so its info shows D's phone.
        assertTrue(Harness.idleUntil(10000, () -> "+79780000004".equals(d.textNow(R.id.tv_ticket_info_phone))));
        // This button label is the one the info screen shows for a client ticket.
        assertEquals("Позвонить", d.text(R.id.tv_ticket_info_button));
    }

    /** The cost request failing while the create form opens leaves the form empty; nothing reaches the crash handler. */
    @Test
    public void failedCostRequestDoesNotCrashTheCreateForm() throws Exception {
        DriverSupport d = openTickets("+79785550303", "303");
        // A one-slot array, because the handler lambda can only write to an effectively final
        // local.
        Throwable[] uncaught = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught[0] = e);
        try {
            // Only the next ticket-cost request gets the 503; later ones are answered normally.
            server.failNext("GET /api/driver-app/1.0/prinono/ticket-cost", 503, "Unavailable");
            d.click(R.id.tv_tickets_create);
            assertNotNull(d.waitView(R.id.tv_create_ticket_price));
            // Waiting until the server logged the cost request ensures the failure was actually
            // delivered before the crash check.
            assertTrue(Harness.idleUntil(5000, () -> !server.received("GET /api/driver-app/1.0/prinono/ticket-cost").isEmpty()));
            // Its result is ignored on purpose: it only gives a crash up to a second to surface
            // before assertNull checks it.
            Harness.idleUntil(1000, () -> uncaught[0] != null);
            assertNull(uncaught[0]);
        } finally {
            // Restores the previous handler even when an assertion fails, so later tests keep the
            // default crash handling.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /**
     * A ticket made with from, to, tags, a car, cost and comment (a comment the
     * CommentValidator rejects is refused) is stored by the stub and shown in the history; closed
     * from its info screen, the stub marks it closed; repeated from there, the stub stores a new one.
     */
    @Test
    public void createdTicketIsStoredShownInHistoryAndClosedFromInfo() throws Exception {
        // Set before the form opens, so the cost the form loads on opening is 50.
        server.withState(st -> st.ticketCost = new BigDecimal("50"));
        DriverSupport d = openTickets("+79785550302", "302");
        // Seeded after the shift starts because it needs d.driver.id; its id is compared with the
        // stored ticket's car.
        long kia = server.seedCar(d.driver.id, "Kia", "Rio", "black", "A302KK77").id;

        d.click(R.id.tv_tickets_create);
        assertTrue(Harness.idleUntil(10000, () -> d.textNow(R.id.tv_create_ticket_price) != null
                && d.textNow(R.id.tv_create_ticket_price).contains("50")));
        searchAddress(d, R.id.tv_create_ticket_from, "Simf", "Simferopol");
        searchAddress(d, R.id.tv_create_ticket_to, "Yalt", "Yalta");

        d.click(R.id.tv_create_ticket_tags);
        d.clickText("Пассажиры");
        // Cancel closes the tags dialog, yet the tag clicked stays selected, as the later check of
        // tv_create_ticket_tags shows.
        d.click(R.id.tv_ticket_tags_cancel);
        d.click(R.id.tv_create_ticket_car);
        d.clickText("Kia Rio");
        d.click(R.id.tv_create_ticket_cost);
        enter(d, "500");

        d.click(R.id.tv_create_ticket_comment);
        StringBuilder tooLong = new StringBuilder();
        // Ten digits 21 times gives a 210-character comment, which the test expects to be refused.
        for (int i = 0; i < 21; i++) tooLong.append("0123456789");
        enter(d, tooLong.toString());
        assertTrue("a rejected comment keeps the dialog open", d.shown(R.id.et_edit_dialog_input));
        enter(d, "Two seats free");
        assertTrue(Harness.idleUntil(5000, () -> "Two seats free".equals(d.textNow(R.id.tv_create_ticket_comment))));
        assertEquals("Kia Rio", d.text(R.id.tv_create_ticket_car));
        assertEquals("Пассажиры", d.text(R.id.tv_create_ticket_tags));

        d.click(R.id.tv_create_ticket_create);
        JsonObject[] stored = new JsonObject[1];
        // The assignment inside the condition keeps the ticket found on the successful poll for
        // the assertions that follow.
        assertTrue(Harness.idleUntil(10000, () -> (stored[0] = server.withState(st -> st.tickets.values().stream()
                .filter(t -> t.get("driverId").getAsLong() == d.driver.id).findFirst().orElse(null))) != null));
        assertEquals(simferopol, stored[0].get("originId").getAsLong());
        assertEquals(yalta, stored[0].get("destinationId").getAsLong());
        // The tag shown as "Пассажиры" is sent as "Passenger".
        assertEquals("Passenger", stored[0].get("tags").getAsString());
        // compareTo ignores scale, so 500 and 500.00 both pass.
        assertEquals(0, new BigDecimal("500").compareTo(stored[0].get("cost").getAsBigDecimal()));
        assertEquals("Two seats free", stored[0].get("comment").getAsString());
        assertEquals(kia, stored[0].get("car").getAsLong());

        // After publishing, the driver's own tickets open, holding the new one.
        d.clickText("Simferopol — Yalta");
        // The info of the driver's own open ticket offers "Закрыть билет" (close ticket).
        assertTrue(Harness.idleUntil(10000, () -> "Закрыть билет".equals(d.textNow(R.id.tv_ticket_info_button))));
        d.click(R.id.tv_ticket_info_button);
        // Confirms the close dialog.
        d.clickText("Да");
        long id = stored[0].get("id").getAsLong();
        assertTrue(Harness.idleUntil(10000, () -> server.withState(st -> st.tickets.get(id).get("closed").getAsBoolean())));
        // A "Закрытые" section in the list means the closed ticket was reloaded as closed.
        assertTrue(Harness.idleUntil(10000, () -> d.showsText("Закрытые")));

        // The closed ticket repeated from its info: a new form with its route and cost, published as a new ticket.
        d.clickText("Simferopol — Yalta");
        // For a closed ticket the same button reads "Повторить" (repeat).
        assertTrue(Harness.idleUntil(10000, () -> "Повторить".equals(d.textNow(R.id.tv_ticket_info_button))));
        d.click(R.id.tv_ticket_info_button);
        // The repeat form is prefilled with the closed ticket's destination and its 500 cost.
        assertTrue(Harness.idleUntil(10000, () -> "Yalta".equals(d.textNow(R.id.tv_create_ticket_to))
                && d.textNow(R.id.tv_create_ticket_cost) != null && d.textNow(R.id.tv_create_ticket_cost).startsWith("500")));
        d.click(R.id.tv_create_ticket_create);
        // Passes only if a second, open ticket exists with the same origin and tags, since the
        // first one stays closed.
        assertTrue(Harness.idleUntil(10000, () -> server.withState(st -> st.tickets.values().stream().anyMatch(t ->
                t.get("driverId").getAsLong() == d.driver.id && !t.get("closed").getAsBoolean()
                        && t.get("originId").getAsLong() == simferopol && "Passenger".equals(t.get("tags").getAsString())))));
        // Both sections now show: the new open ticket and the closed one.
        assertTrue(Harness.idleUntil(10000, () -> d.showsText("Открытые") && d.showsText("Закрытые")));
    }
}
