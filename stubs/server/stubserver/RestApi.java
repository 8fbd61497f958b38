// Stand-in test server for the app's servers: the REST paths (central settings, registration and login, car, find-driver, payments, tickets, inspection, track upload, map tiles).
package stubserver;

import static stubserver.StubState.GSON;
import static stubserver.StubState.digits;
import static stubserver.StubState.num;
import static stubserver.StubState.obj;
import static stubserver.StubState.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import stubserver.StubState.Account;
import stubserver.StubState.Car;
import stubserver.StubState.Credential;
import stubserver.StubState.Payment;

/**
 * Errors of the driver-app paths come as HTTP 200 {"error":{"code":"<string>","message":...}},
 * because the app reads body().error; unknown paths and unknown central app ids are HTTP 404.
 */
final class RestApi {
    /**
     * Each request is handled under the lock on the shared state. Query, JSON and form fields are
     * merged into one object, and the HMAC signer is looked up. A failure queued for that method
     * and path is returned first. Otherwise the path picks a handler, and any exception it throws
     * becomes a JSON error body.
     */
    static final String HIVE = "/api/driver-app/";
    static final String MONEY = "/api/driver-app/1.0/payments";
    static final String TICKETS = "/api/driver-app/1.0/prinono/";
    static final String ACQUIRING = "/rest/";   // the card bank's API (the app's TinkoffApi and the card SDK stand-in)
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static final class HttpError extends RuntimeException {
        final int status;
        final String code;

        HttpError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private final StubServer server;
    private final StubState st;
    private byte[] tile;

    RestApi(StubServer server) {
        this.server = server;
        this.st = server.state();
    }

    MockResponse handle(RecordedRequest r) {
        HttpUrl url = r.getRequestUrl();
        String path = url.encodedPath();
        JsonObject params = params(r, url);
        synchronized (st) {
            Credential who = signedBy(r, path);
            server.log("rest", r.getMethod() + " " + path, params, who == null ? null : who.accountId);
            JsonObject failure = st.failNext.remove(r.getMethod() + " " + path);
            if (failure != null) return json(failure.get("code").getAsInt(), obj("error", failure));
            try {
                MockResponse response = route(r.getMethod(), path, params, who, r);
                server.flush();
                return response;
            } catch (HttpError e) {
                return json(e.status, obj("error", obj("code", e.code, "message", e.getMessage())));
            } catch (RuntimeException e) {
                return json(400, obj("error", obj("code", "-32602", "message", "Invalid params: " + e)));
            }
        }
    }

    private MockResponse route(String method, String path, JsonObject p, Credential who, RecordedRequest r) {
        switch (path) {
            case "/api/driver/app/1.0/settings/connection": return central(p);
            case "/": return ok(GSON.toJsonTree(st.organizations));
            case "/api/driver-app/1.1/profile/register": return register(p);
            case "/api/driver-app/1.1/profile/verify": return verify(p);
            case "/api/driver-app/1.0/dict/fleets": return ok(obj("result", st.fleets));
            case "/api/driver-app/2.0/dict/car/reg-num-masks": return ok(obj("result", st.regNumMasks));
            case "/api/driver-app/1.0/dict/countries": {
                JsonArray list = new JsonArray();
                for (String c : st.countries) list.add(obj("code", c));
                return ok(obj("countries", list));
            }
            case "/api/driver-app/2.0/driver/submit": return submit(p);
            case "/api/driver-app/1.0/driver/confirm": return confirm(p);
            case "/api/driver-app/1.0/driver/resubmit": {
                JsonObject reg = registration(p);
                reg.addProperty("code", st.randomDigits(4));
                reg.addProperty("confirmationType", str(p, "confirmationType"));
                return ok(obj("result", obj("driverId", num(p, "id"))));
            }
            case "/api/driver-app/1.0/car": {
                Account a = signed(who);
                List<Car> cars = "car".equals(a.owner) ? a.cars : st.carsOf(a);
                if (cars.isEmpty()) throw new HttpError(200, "-40404", "No car");
                return ok(obj("car", cars.get(0)));
            }
            case "/api/driver-app/1.0/driver/find-driver": {
                Account a = signed(who);
                Account d = st.accountByCallSign(str(p, "callsign"));
                if (d == null || "car".equals(a.owner) && !a.workerIds.contains(d.id)) throw new HttpError(200, "-40405", "Driver not found");
                return ok(obj("data", obj("id", d.id, "fullName", d.fullName(), "callSign", d.callSign)));
            }
            case "/api/driver-app/1.0/inspections/uploads/link": {
                signed(who);
                Long carId = num(p, "carId");
                if (carId == null || st.car(carId) == null) throw new HttpError(404, "-40404", "No car " + carId);
                String token = UUID.randomUUID().toString();
                st.uploads.put(token, obj("carId", carId, "files", new JsonArray()));
                return ok(obj("uploadLink", server.baseUrl() + "/api/driver-app/1.0/inspections/uploads/" + token));
            }
            // Stop list: the apps forbidden while on shift.
            case "/api/driver-app/1.0/stop-list": return ok(obj("result", st.stopList));
            case "/track_collector.php": return ok(obj("result", true));
            default:
        }
        if (path.startsWith("/api/driver-app/1.0/dict/car/")) return ok(obj("result", new JsonArray()));   // no car dictionaries seeded
        if (path.startsWith("/api/driver-app/1.0/inspections/uploads/") && method.equals("POST")) {
            JsonObject upload = st.uploads.get(path.substring(path.lastIndexOf('/') + 1));
            if (upload == null) throw new HttpError(404, "-40404", "Unknown upload link");
            fileNames(r.getBody().clone().readString(StandardCharsets.ISO_8859_1)).forEach(upload.getAsJsonArray("files")::add);
            return ok(obj("result", true));
        }
        if (path.startsWith(MONEY)) return money(signed(who), path.substring(MONEY.length()), p);
        if (path.startsWith(TICKETS)) return tickets(signed(who), method, path.substring(TICKETS.length()), p);
        if (path.startsWith(ACQUIRING)) return acquiring(path.substring(ACQUIRING.length()), p);
        if (path.startsWith("/tiles/osm/")) return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(tile()));
        throw new HttpError(404, "404", "Not found: " + method + " " + path);
    }

    // ---------------------------------------------------------------- central, login, registration

    private MockResponse central(JsonObject p) {
        String appId = str(p, "appId");
        Long orgCode = num(p, "orgCode");
        for (JsonObject org : st.organizations) {
            if (org.get("package_name").getAsString().equals(appId) || orgCode != null && org.get("orgCode").getAsLong() == orgCode) {
                return ok(obj("urls", List.of(obj("url", server.hostPort(), "prio", 1))));
            }
        }
        throw new HttpError(404, "404", "Unknown organization");
    }

    private MockResponse register(JsonObject p) {
        String phone = str(p, "phone");
        if (phone == null || st.accountByPhone(phone) == null) throw new HttpError(200, "-40833", "Phone number is not registered");
        String type = str(p, "confirmationType");
        st.phoneCodes.put(digits(phone), st.randomDigits(4));
        return ok(obj("result", obj("phone", phone, "confirmationType", type == null ? "sms" : type)));
    }

    private MockResponse verify(JsonObject p) {
        String phone = str(p, "phone"), code = str(p, "code");
        Account a = null;
        if (phone != null) {
            if (code != null && code.equals(st.phoneCodes.get(digits(phone)))) {
                st.phoneCodes.remove(digits(phone));
                a = st.accountByPhone(phone);
            }
        } else if (code != null) {
            for (Account x : st.accounts.values()) if (code.equals(x.regCode)) a = x;
        }
        if (a == null) throw new HttpError(200, "-40834", "Wrong confirmation code");
        Credential c = st.issueCredential(a);
        return ok(obj("result", obj("identity", c.identity, "owner", c.owner, "secret", c.secret)));
    }

    private MockResponse submit(JsonObject p) {
        String phone = str(p, "phone");
        if (phone == null) throw new HttpError(200, "-40833", "No phone number");
        if (st.accountByPhone(phone) != null) throw new HttpError(200, "-40835", "Phone number is already registered");
        long id = st.nextId();
        st.registrations.put(id, obj("request", p, "phone", phone, "code", st.randomDigits(4), "confirmationType", null));
        return ok(obj("result", obj("driverId", id)));
    }

    private MockResponse confirm(JsonObject p) {
        JsonObject reg = registration(p);
        if (!reg.get("code").getAsString().equals(str(p, "code"))) throw new HttpError(200, "-40834", "Wrong confirmation code");
        st.registrations.remove(num(p, "id"));
        JsonObject req = reg.getAsJsonObject("request");
        Account a = server.seedDriver(reg.get("phone").getAsString(), str(req, "firstName"), str(req, "lastName"), null);
        a.middleName = str(req, "middleName");
        a.regCode = st.randomDigits(12);
        JsonObject info = obj("id", a.id, "firstName", a.firstName, "lastName", a.lastName, "middleName", a.middleName,
                "phone", a.phone, "callSign", a.callSign);
        return ok(obj("result", obj("token", a.regCode, "driverInfo", info)));
    }

    private JsonObject registration(JsonObject p) {
        JsonObject reg = st.registrations.get(num(p, "id"));
        if (reg == null) throw new HttpError(200, "-40404", "Unknown registration " + str(p, "id"));
        return reg;
    }

    // ---------------------------------------------------------------- HMAC

    /** The credential whose signature the Date/Authentication headers carry, or null. */
    private Credential signedBy(RecordedRequest r, String path) {
        String auth = r.getHeader("Authentication"), date = r.getHeader("Date");
        if (auth == null || date == null || !auth.startsWith("hmac ")) return null;
        String[] parts = auth.substring(5).split(":", 3);
        Credential c = parts.length == 3 ? st.credentials.get(parts[0]) : null;
        if (c == null) return null;
        // HiveHmac signs METHOD+path+Date+nonce; the NetworkHelper interceptor signs ""+path+Date+nonce.
        boolean ok = DriverSocket.signatureOk(c.secret, r.getMethod() + path + date + parts[1], parts[2])
                || DriverSocket.signatureOk(c.secret, path + date + parts[1], parts[2]);
        return ok ? c : null;
    }

    private Account signed(Credential who) {
        if (who == null) throw new HttpError(200, "-40101", "Missing or invalid HMAC signature");
        return st.account(who.accountId);
    }

    // ---------------------------------------------------------------- money: operations of the signed-in account

    private MockResponse money(Account a, String rest, JsonObject p) {
        if (rest.startsWith("/")) {
            long id = Long.parseLong(rest.substring(1));
            Payment pay = st.payments.stream().filter(x -> x.id == id && x.accountId == a.id).findFirst()
                    .orElseThrow(() -> new HttpError(404, "-40404", "No operation " + id));
            return ok(obj("operationPaymentTypeName", pay.acronym, "operationPaymentSubmission", localTime(pay.dt),
                    "operationPaymentComment", pay.name));
        }
        long type = num(p, "type") == null ? 1 : num(p, "type");
        Long limit = num(p, "limit"), afterId = num(p, "afterId");
        JsonArray ops = new JsonArray();
        for (int i = st.payments.size() - 1; i >= 0 && (limit == null || ops.size() < limit); i--) {
            Payment pay = st.payments.get(i);
            boolean kind = type == 1 || type == 2 && pay.sum.signum() > 0 || type == 3 && pay.sum.signum() < 0;
            if (pay.accountId == a.id && kind && (afterId == null || pay.id < afterId)) {
                ops.add(obj("operationId", pay.id, "operationCost", pay.sum, "dateTime", localTime(pay.dt)));
            }
        }
        return ok(obj("operations", ops));
    }

    private static String localTime(String iso) {
        return OffsetDateTime.parse(iso, StubState.ISO).toLocalDateTime().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }

    // ---------------------------------------------------------------- card acquiring: customers, cards, card payments

    /**
     * The bank's form/JSON API under /rest/. Token = sha256 hex of the values of all other scalar
     * params plus Password, ordered by key name. Errors are {Success:false, ErrorCode, Message}.
     */
    private MockResponse acquiring(String name, JsonObject p) {
        if (!st.acquiringTerminalKey.equals(str(p, "TerminalKey"))) return acqError("202", "Unknown terminal");
        java.util.TreeMap<String, String> signed = new java.util.TreeMap<>();
        p.entrySet().forEach(e -> { if (!e.getKey().equals("Token") && e.getValue().isJsonPrimitive()) signed.put(e.getKey(), e.getValue().getAsString()); });
        signed.put("Password", st.acquiringPassword);
        if (!sha256(String.join("", signed.values())).equals(str(p, "Token"))) return acqError("204", "Invalid token");
        String customer = str(p, "CustomerKey");
        List<JsonObject> cards = customer == null ? null : st.acquiringCards.computeIfAbsent(customer, k -> new ArrayList<>());
        switch (name) {
            case "AddCustomer":
                if (!st.acquiringCustomers.contains(customer)) st.acquiringCustomers.add(customer);
                return ok(obj("Success", true, "ErrorCode", "0", "CustomerKey", customer));
            case "GetCustomer":
                return st.acquiringCustomers.contains(customer) ? ok(obj("Success", true, "ErrorCode", "0", "CustomerKey", customer))
                        : acqError("7", "Unknown customer");
            case "GetCardList": {
                if (!st.acquiringCustomers.contains(customer)) return acqError("7", "Unknown customer");
                JsonArray list = new JsonArray();
                cards.forEach(list::add);
                return ok(list);
            }
            case "AttachCard": {   // CardData "PAN=...;ExpDate=..." (the SDK's card form)
                if (!st.acquiringCustomers.contains(customer)) return acqError("7", "Unknown customer");
                String pan = str(p, "CardData").replaceAll(".*PAN=(\\d+).*", "$1");
                String cardId = String.valueOf(st.nextId());
                cards.add(obj("Pan", pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4), "CardId", cardId,
                        "Status", "A", "RebillId", String.valueOf(st.nextId())));
                return ok(obj("Success", true, "ErrorCode", "0", "CardId", cardId, "Status", "COMPLETED"));
            }
            case "RemoveCard": {
                JsonObject card = cards.stream().filter(c -> str(c, "CardId").equals(str(p, "CardId")) && !"D".equals(str(c, "Status")))
                        .findFirst().orElse(null);
                if (card == null) return acqError("8", "Unknown card");
                card.addProperty("Status", "D");
                return ok(obj("Success", true, "ErrorCode", "0", "CardId", str(card, "CardId"), "Status", "D"));
            }
            case "Init": {
                long paymentId = st.nextId();
                st.acquiringPayments.put(paymentId, obj("Amount", num(p, "Amount"), "OrderId", str(p, "OrderId"),
                        "CustomerKey", customer, "Status", "NEW"));
                return ok(obj("Success", true, "ErrorCode", "0", "PaymentId", String.valueOf(paymentId), "Status", "NEW"));
            }
            case "FinishAuthorize": {   // pays with a saved card (CardId) of the payment's customer
                JsonObject pay = st.acquiringPayments.get(num(p, "PaymentId"));
                if (pay == null || !"NEW".equals(str(pay, "Status"))) return acqError("9", "Unknown payment");
                List<JsonObject> own = st.acquiringCards.getOrDefault(str(pay, "CustomerKey"), List.of());
                if (own.stream().noneMatch(c -> str(c, "CardId").equals(str(p, "CardId")) && "A".equals(str(c, "Status")))) return acqError("8", "Unknown card");
                pay.addProperty("Status", "CONFIRMED");
                String key = str(pay, "CustomerKey");
                Account a = key != null && key.startsWith("worker_") ? st.accounts.get(Long.parseLong(key.substring(7))) : null;
                if (a != null) {
                    st.book(a, "payment.driver_deposit", BigDecimal.valueOf(num(pay, "Amount")).movePointLeft(2), "Card " + str(p, "CardId"), null);
                    server.queue(a.id, "Account.update", obj("balance", a.balance));
                }
                return ok(obj("Success", true, "ErrorCode", "0", "PaymentId", str(p, "PaymentId"), "Status", "CONFIRMED"));
            }
            default:
                throw new HttpError(404, "404", "Not found: /rest/" + name);
        }
    }

    private static MockResponse acqError(String code, String message) {
        return ok(obj("Success", false, "ErrorCode", code, "Message", message));
    }

    private static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- intercity tickets

    private MockResponse tickets(Account a, String method, String rest, JsonObject p) {
        String[] seg = rest.split("/");
        switch (seg[0]) {
            case "client-tickets": {
                if (seg.length > 1) {
                    JsonObject t = find(st.clientTickets.get(Long.parseLong(seg[1])), "client ticket");
                    if (num(p, "clientId") != null && t.get("clientId").getAsLong() != num(p, "clientId")) throw new HttpError(404, "-40404", "No such client ticket");
                    return ok(t);
                }
                Long lastId = num(p, "lastId"), origin = num(p, "originId"), destination = num(p, "destinationId");
                String when = str(p, "desiredDateTime"), tags = str(p, "tags");
                JsonArray list = new JsonArray();
                for (JsonObject t : st.clientTickets.values()) {
                    String at = t.get("desiredDateTime").getAsString();   // same day, at or after the time asked
                    List<String> has = t.get("tags").isJsonNull() ? List.of() : List.of(t.get("tags").getAsString().split(","));
                    if ((lastId == null || t.get("id").getAsLong() > lastId)
                            && (origin == null || t.get("originId").getAsLong() == origin)
                            && (destination == null || t.get("destinationId").getAsLong() == destination)
                            && (when == null || at.startsWith(when.substring(0, 10)) && at.substring(11).compareTo(when.substring(11)) >= 0)
                            && (tags == null || has.containsAll(List.of(tags.split(","))))
                            && list.size() < 20) list.add(t);         // 20 a page, after lastId
                }
                return ok(list);
            }
            case "addresses": {     // matching names, nearest to (latitude, longitude) first, 20 a page
                String q = str(p, "query") == null ? "" : str(p, "query").toLowerCase();
                long page = num(p, "page") == null ? 0 : num(p, "page");
                double lat = p.has("latitude") ? p.get("latitude").getAsDouble() : 0, lon = p.has("longitude") ? p.get("longitude").getAsDouble() : 0;
                JsonArray list = new JsonArray();
                st.ticketPlaces.stream().filter(x -> x.get("name").getAsString().toLowerCase().contains(q))
                        .sorted(java.util.Comparator.comparingDouble(x -> StubState.metres(lat, lon, x.get("lat").getAsDouble(), x.get("lon").getAsDouble())))
                        .skip(page * 20).limit(20).forEach(x -> list.add(obj("id", x.get("id"), "name", x.get("name"), "parentName", x.get("parentName"))));
                return ok(list);
            }
            case "cars": {
                JsonArray list = new JsonArray();
                for (Car c : st.carsOf(a)) list.add(obj("id", c.id, "brandName", c.brandName, "modelName", c.modelName));
                return ok(list);
            }
            case "ticket-cost": return ok(obj("cost", st.ticketCost));
            case "tickets": break;
            default: throw new HttpError(404, "404", "Not found: " + rest);
        }
        if (seg.length == 1 && method.equals("POST")) {
            JsonObject from = place(num(p, "originId")), to = place(num(p, "destinationId"));
            long id = st.nextId();
            st.tickets.put(id, obj("id", id, "originId", from.get("id"), "origin", from.get("name"), "destinationId", to.get("id"),
                    "destination", to.get("name"), "desiredDateTime", str(p, "desiredDateTime"),
                    "cost", new BigDecimal(str(p, "cost")), "comment", str(p, "comment"), "tags", str(p, "tags"),
                    "car", num(p, "carId"), "driverId", a.id, "closed", false));
            return ok(GSON.toJsonTree(id));
        }
        if (seg.length == 1 || seg.length == 2 && seg[1].equals("closed")) {   // GET tickets | tickets/closed: the driver's own
            JsonArray list = new JsonArray();
            for (JsonObject t : st.tickets.values()) {
                if (t.get("driverId").getAsLong() == a.id && t.get("closed").getAsBoolean() == (seg.length == 2)) list.add(t);
            }
            return ok(list);
        }
        boolean wantClosed = seg[1].equals("closed");          // tickets/closed/{id}
        JsonObject t = find(st.tickets.get(Long.parseLong(seg[wantClosed ? 2 : 1])), "ticket");
        if (t.get("driverId").getAsLong() != a.id) throw new HttpError(404, "-40404", "No such ticket");
        if (seg.length > 2 && seg[2].equals("close")) {        // POST tickets/{id}/close
            t.addProperty("closed", true);
            return ok(t);
        }
        if (t.get("closed").getAsBoolean() != wantClosed) throw new HttpError(404, "-40404", "Ticket is " + (wantClosed ? "active" : "closed"));
        return ok(t);
    }

    private JsonObject place(Long id) {
        return find(st.ticketPlaces.stream().filter(x -> id != null && x.get("id").getAsLong() == id).findFirst().orElse(null), "address");
    }

    private static JsonObject find(JsonObject o, String what) {
        if (o == null) throw new HttpError(404, "-40404", "No such " + what);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    /** Query parameters, then JSON or form body fields, in one object. */
    private static JsonObject params(RecordedRequest r, HttpUrl url) {
        JsonObject p = new JsonObject();
        for (String name : url.queryParameterNames()) p.addProperty(name, String.join(",", url.queryParameterValues(name)));
        String type = r.getHeader("Content-Type");
        if (r.getBodySize() > 0 && type != null) {
            String body = r.getBody().clone().readUtf8();
            if (type.startsWith("application/json")) {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> p.add(x.getKey(), x.getValue()));
                else p.add("body", e);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                HttpUrl form = HttpUrl.get("http://x/?" + body);
                for (String name : form.queryParameterNames()) p.addProperty(name, String.join(",", form.queryParameterValues(name)));   // repeated fields (tags) joined
            }
        }
        return p;
    }

    private static List<String> fileNames(String body) {
        List<String> names = new ArrayList<>();
        Matcher m = FILE_NAME.matcher(body);
        while (m.find()) names.add(m.group(1));
        return names;
    }

    /**
     * A real OpenStreetMap tile server returns a drawn 256×256 map image for each zoom, x and y.
     * This stub returns one plain filled square with a border for every tile path, builds it on
     * first use and then reuses the same bytes.
     */
    private byte[] tile() {
        if (tile == null) {
            BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xEEEEE4));
            g.fillRect(0, 0, 256, 256);
            g.setColor(new Color(0xCCCCC0));
            g.drawRect(0, 0, 255, 255);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            tile = out.toByteArray();
        }
        return tile;
    }

    private static MockResponse ok(JsonElement body) { return json(200, body); }

    private static MockResponse json(int status, JsonElement body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(body));
    }
}
