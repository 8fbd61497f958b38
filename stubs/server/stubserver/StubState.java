// Stand-in test server for the app's servers: the in-memory state (accounts, credentials, cars, shift, orders, balance, news, tickets) the handlers read and change.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** All state of the stub. Every access holds the lock of this object. */
public final class StubState {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx");

    public static final class Car {
        public long id;
        public String brandName, modelName, colorName, regnum;
        public List<JsonObject> options = new ArrayList<>();   // {id, name, state, mutable}
    }

    public static final class Account {
        public long id;
        public String owner = "driver";        // "driver" or "car"
        public String phone, firstName, lastName, middleName, gender = "male";
        public String callSign;                // department call sign (drivers)
        public String pin;                     // PIN a driver types on a car account's device
        public String regCode;                 // 12-digit code accepted by profile/verify?code=
        public BigDecimal balance = BigDecimal.ZERO;
        public final List<Car> cars = new ArrayList<>();
        public final List<Long> workerIds = new ArrayList<>();   // car accounts: drivers allowed on the car
        public JsonObject shift;               // {carId, statusId, status, callSign} or null
        public String refuseShiftCause, refuseShiftComment;      // set: Shift.begin answers -40923
        public JsonObject activePlan;          // WS_ActivationInfo or null
        public String fcmToken;
        public JsonObject returnTrip;
        public Double lat, lng;
        public Long standId;
        public boolean discharging;

        public String fullName() {
            return (lastName + " " + firstName + (middleName == null ? "" : " " + middleName)).trim();
        }
    }

    public static final class Credential {
        public String identity, secret, owner;
        public long accountId;
    }

    public static final class Order {
        public long id;
        public JsonObject data;                // the order as sent; "id" and "status" kept in it
        public Long driverId;                  // account the order is assigned to
        public String offerId;                 // pending offer
        public Long offeredTo;
        public int rev;                        // bumped on every change, drives Order.view.updated
        public long statusAt = System.currentTimeMillis();   // when the status was set (deadline, delayAvailableTime)

        public int status() { return data.get("status").getAsInt(); }
        public void status(int s) { data.addProperty("status", s); statusAt = System.currentTimeMillis(); rev++; }
        public BigDecimal cost() { return dec(data.get("cost")); }
    }

    public static final class Payment {
        public long id, accountId;
        public String acronym, name, dt;
        public BigDecimal sum;
        public Long orderId;
    }

    public final ZoneId zone;
    public long clockOffsetMillis;
    private final AtomicLong ids = new AtomicLong(100);
    final SecureRandom random = new SecureRandom();

    public final Map<Long, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Credential> credentials = new LinkedHashMap<>();
    public final Map<String, String> phoneCodes = new LinkedHashMap<>();       // phone -> last code issued
    public final Map<Long, JsonObject> registrations = new LinkedHashMap<>();  // id -> {request, code}
    public final Map<Long, Order> orders = new LinkedHashMap<>();
    public final List<Payment> payments = new ArrayList<>();
    public final List<JsonObject> news = new ArrayList<>();                    // WS_Article
    public final List<JsonObject> tariffs = new ArrayList<>();                 // WS_ClientTariff
    public final List<JsonObject> plans = new ArrayList<>();                   // WS_DriverPlanInfo
    public final List<JsonObject> stands = new ArrayList<>();                  // WS_TaxiStand
    public final Map<Long, List<Long>> standQueues = new LinkedHashMap<>();
    public final List<JsonObject> addresses = new ArrayList<>();               // WS_Address book
    public final Map<String, JsonObject> transfers = new LinkedHashMap<>();
    public final Map<Long, JsonObject> tickets = new LinkedHashMap<>();         // driver tickets (TicketResult)
    // Stop list (settings): packages of the apps forbidden while on shift, served at GET /api/driver-app/1.0/stop-list.
    public final JsonArray stopList = new JsonArray();
    public final Map<Long, JsonObject> clientTickets = new LinkedHashMap<>();   // passengers' tickets
    public final List<JsonObject> ticketPlaces = new ArrayList<>();            // {id, name, parentName}
    public final Map<String, JsonObject> chats = new LinkedHashMap<>();        // chat path -> {orderId, messages}
    public final Map<String, JsonObject> uploads = new LinkedHashMap<>();      // inspection upload token -> info
    public final List<String> countries = new ArrayList<>(List.of("ru"));
    public final List<JsonObject> fleets = new ArrayList<>();                  // {name, fleetId}
    public final List<JsonObject> regNumMasks = new ArrayList<>();             // {maskName, maskId}
    public final List<JsonObject> organizations = new ArrayList<>();           // {org_name, package_name, orgCode}
    public final List<String> paymentPhones = new ArrayList<>();
    // card acquiring (the bank's /rest/ API): the terminal, its customers, their cards, card payments
    public String acquiringTerminalKey = "StubTerminal", acquiringPassword = "StubPassword";
    public final List<String> acquiringCustomers = new ArrayList<>();                 // CustomerKey
    public final Map<String, List<JsonObject>> acquiringCards = new LinkedHashMap<>(); // CustomerKey -> [{Pan, CardId, Status, RebillId}]
    public final Map<Long, JsonObject> acquiringPayments = new LinkedHashMap<>();      // PaymentId -> {Amount, OrderId, CustomerKey, Status}
    public JsonObject sessionConfigs = obj("currency", "руб.");               // Session.configs pushed after Session.auth
    public final Map<String, JsonObject> failNext = new LinkedHashMap<>();     // method or "GET /path" -> {code, message}: its next request gets that error
    public BigDecimal ticketCost = BigDecimal.ZERO;
    public BigDecimal transferLimit;       // null = the sender's balance
    public int arrivalMinutes = 10;        // an assigned order's deadline: this long after the assignment
    public int freeWaitMinutes = 5;        // free waiting at the pickup

    public StubState(ZoneId zone) {
        this.zone = zone;
        JsonObject org = new JsonObject();
        org.addProperty("org_name", "Stub Taxi");
        org.addProperty("package_name", "ru.aldera.hivetaxidriverapp.yaltaveterok");
        org.addProperty("orgCode", 1234);
        org.addProperty("orgId", 1);
        organizations.add(org);
    }

    public long nextId() { return ids.incrementAndGet(); }

    public String now() { return nowTime().format(ISO); }

    public OffsetDateTime nowTime() {
        return OffsetDateTime.now(zone).plusNanos(clockOffsetMillis * 1_000_000L);
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    // ---------------------------------------------------------------- accounts and credentials

    public Account account(long id) { return accounts.get(id); }

    public Account accountByPhone(String phone) {
        String p = digits(phone);
        for (Account a : accounts.values()) if (a.phone != null && digits(a.phone).equals(p)) return a;
        return null;
    }

    public Account accountByCallSign(String callSign) {
        for (Account a : accounts.values()) if (callSign.equals(a.callSign)) return a;
        return null;
    }

    public Credential issueCredential(Account a) {
        Credential c = new Credential();
        byte[] key = new byte[32];
        random.nextBytes(key);
        c.identity = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + a.id;
        c.secret = Base64.getEncoder().encodeToString(key);
        c.owner = a.owner;
        c.accountId = a.id;
        credentials.put(c.identity, c);
        return c;
    }

    public Car car(long carId) {
        for (Account a : accounts.values()) for (Car c : a.cars) if (c.id == carId) return c;
        return null;
    }

    /** Cars the given driver may begin a shift on: its own and those of car accounts that list it. */
    public List<Car> carsOf(Account driver) {
        List<Car> list = new ArrayList<>(driver.cars);
        for (Account a : accounts.values()) if (a.workerIds.contains(driver.id)) list.addAll(a.cars);
        return list;
    }

    // ---------------------------------------------------------------- money

    public Payment book(Account a, String acronym, BigDecimal sum, String name, Long orderId) {
        Payment p = new Payment();
        p.id = nextId();
        p.accountId = a.id;
        p.acronym = acronym;
        p.sum = sum;
        p.name = name;
        p.orderId = orderId;
        p.dt = now();
        payments.add(p);
        a.balance = a.balance.add(sum);
        return p;
    }

    // ---------------------------------------------------------------- orders

    public Order addOrder(JsonObject data) {
        Order o = new Order();
        o.id = data.has("id") ? data.get("id").getAsLong() : nextId();
        o.data = data.deepCopy();
        o.data.addProperty("id", o.id);
        if (!o.data.has("status")) o.data.addProperty("status", 1);
        if (o.data.has("driverId")) o.driverId = o.data.remove("driverId").getAsLong();   // seeded as assigned
        orders.put(o.id, o);
        return o;
    }

    /** The order as sent: its data plus the flags and values that follow its status, unless the data pins them. */
    public JsonObject orderJson(Order o) {
        JsonObject json = o.data.deepCopy();
        int s = o.status();
        boolean chat = chats.values().stream().anyMatch(c -> c.get("orderId").getAsLong() == o.id);
        Object[] flags = {"arrivedAllowed", s == 2, "declineAllowed", s == 2 || s == 3, "callsAllowed", s >= 2 && s <= 4,
                "chatAvailable", s >= 2 && s <= 4, "chatJoined", chat, "discharging", false};
        for (int i = 0; i < flags.length; i += 2) if (!json.has((String) flags[i])) json.addProperty((String) flags[i], (Boolean) flags[i + 1]);
        String deadline = deadline(o);
        Object[] values = {"orderNumber", String.valueOf(o.id), "corporate", false, "networkOrder", false, "smsStatus", 0,
                "callStatus", -1, "deadline", deadline, "delayAvailableTime", s == 2 ? deadline : null};
        for (int i = 0; i < values.length; i += 2) if (!json.has((String) values[i])) json.add((String) values[i], GSON.toJsonTree(values[i + 1]));
        return json;
    }

    /**
     * Assigned (2): the preorder's startTime, or arrivalMinutes after the assignment, moved on by the
     * minutes of Order.lateArrival. At the pickup (3): freeWaitMinutes after the arrival. Else null.
     */
    private String deadline(Order o) {
        OffsetDateTime since = OffsetDateTime.ofInstant(Instant.ofEpochMilli(o.statusAt + clockOffsetMillis), zone);
        if (o.status() == 3) return since.plusMinutes(freeWaitMinutes).format(ISO);
        if (o.status() != 2) return null;
        boolean preorder = o.data.has("isPreorder") && o.data.get("isPreorder").getAsBoolean();
        OffsetDateTime due = preorder && o.data.has("startTime") && !o.data.get("startTime").isJsonNull()
                ? OffsetDateTime.parse(o.data.get("startTime").getAsString()) : since.plusMinutes(arrivalMinutes);
        Long late = num(o.data, "lateArrival");
        return due.plusMinutes(late == null ? 0 : late).format(ISO);
    }

    /** Orders a view holds for the given driver. */
    public List<Order> view(String name, Account driver, JsonObject filter) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            boolean free = o.status() == 1 && o.driverId == null && o.offerId == null;
            boolean preorder = o.data.has("isPreorder") && o.data.get("isPreorder").getAsBoolean();
            boolean in;
            switch (name) {
                case "driver.current": in = free && !preorder && passes(o, driver, filter); break;
                case "driver.preorders": in = free && preorder; break;
                case "driver.assigned": in = o.driverId != null && o.driverId == driver.id && o.status() != 5 && o.status() != 6; break;
                default: in = false;
            }
            if (in) list.add(o);
        }
        Integer limit = filter == null || !filter.has("limit") || filter.get("limit").isJsonNull() ? null : filter.get("limit").getAsInt();
        return limit != null && list.size() > limit ? list.subList(0, limit) : list;
    }

    private boolean passes(Order o, Account driver, JsonObject view) {
        JsonObject f = view != null && view.has("filter") && view.get("filter").isJsonObject() ? view.getAsJsonObject("filter") : null;
        if (f == null) return true;
        if (f.has("minOrderCost") && !f.get("minOrderCost").isJsonNull() && o.cost() != null
                && o.cost().compareTo(BigDecimal.valueOf(f.get("minOrderCost").getAsLong())) < 0) return false;
        if (f.has("radius") && !f.get("radius").isJsonNull() && driver.lat != null) {
            double[] start = startPoint(o);
            if (start != null && metres(driver.lat, driver.lng, start[1], start[0]) > f.get("radius").getAsDouble()) return false;
        }
        return true;
    }

    /** [lon, lat] of the first route address, or null. */
    static double[] startPoint(Order o) {
        try {
            JsonArray c = o.data.getAsJsonObject("route").getAsJsonArray("route").get(0).getAsJsonObject()
                    .getAsJsonObject("point").getAsJsonObject("point").getAsJsonArray("coordinates");
            return new double[]{c.get(0).getAsDouble(), c.get(1).getAsDouble()};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Totals for Order.reestimate / Order.complete: the order's cost, the correction and bonuses used. */
    public JsonObject estimate(Order o, JsonObject params) {
        BigDecimal cost = o.cost() == null ? BigDecimal.ZERO : o.cost();
        BigDecimal correction = dec(params.get("costCorrection"));
        BigDecimal total = correction == null ? cost : cost.add(correction);
        BigDecimal bonuses = dec(params.get("bonuses"));
        BigDecimal used = bonuses == null ? BigDecimal.ZERO : bonuses.min(total).max(BigDecimal.ZERO);
        JsonArray check = new JsonArray();
        check.add(checkItem("cost", cost));
        if (correction != null && correction.signum() != 0) check.add(checkItem("costCorrection", correction));
        if (used.signum() != 0) check.add(checkItem("bonuses", used.negate()));
        JsonObject r = new JsonObject();
        r.addProperty("toPay", total.subtract(used));
        r.addProperty("total", total);
        r.addProperty("usedBonuses", used);
        r.add("check", check);
        return r;
    }

    private static JsonObject checkItem(String title, BigDecimal cost) {
        JsonObject i = new JsonObject();
        i.addProperty("title", title);
        i.addProperty("cost", cost);
        return i;
    }

    // ---------------------------------------------------------------- json helpers

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    public static JsonObject address(String formatted, double lat, double lon) {
        JsonObject point = obj("type", "Point", "coordinates", new double[]{lon, lat});
        return obj("formatted", formatted, "info", null, "cityName", null, "regionName", null,
                "point", obj("alias", null, "point", point));
    }

    static BigDecimal dec(JsonElement e) {
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsBigDecimal();
    }

    static String str(JsonElement params, String... keys) {
        JsonElement e = first(params, keys);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Long num(JsonElement params, String... keys) {
        JsonElement e = first(params, keys);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isNumber() ? p.getAsLong() : p.isString() && p.getAsString().matches("-?\\d+") ? Long.parseLong(p.getAsString()) : null;
    }

    /** First of the keys present in an object; a bare primitive params value counts for any key. */
    static JsonElement first(JsonElement params, String... keys) {
        if (params == null || params.isJsonNull()) return null;
        if (params.isJsonPrimitive()) return params;
        if (!params.isJsonObject()) return null;
        for (String k : keys) if (params.getAsJsonObject().has(k)) return params.getAsJsonObject().get(k);
        return null;
    }

    static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
