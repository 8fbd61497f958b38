// Stand-in test server for the app's servers: one driver WebSocket connection (/api/driver-app/1.0/websocket), gzip JSON in binary frames.
package stubserver;

import static stubserver.StubState.GSON;
import static stubserver.StubState.dec;
import static stubserver.StubState.num;
import static stubserver.StubState.obj;
import static stubserver.StubState.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import stubserver.StubState.Account;
import stubserver.StubState.Car;
import stubserver.StubState.Credential;
import stubserver.StubState.Order;

/**
 * Requests {id, method, params} are answered {id, result} or {id, error:{code, message, data}};
 * pushes are {method, params}. On open the server pushes onConnect; until Session.auth succeeds
 * only Session.auth and Session.time are served.
 */
final class DriverSocket extends WebSocketListener {
    /** An error reply. */
    static final class WsError extends RuntimeException {
        final int code;
        final JsonElement data;

        WsError(int code, String message) { this(code, message, null); }

        WsError(int code, String message, JsonElement data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    private final StubServer server;
    private final StubState st;
    private WebSocket ws;
    Long driverId;                 // set by Session.auth
    private List<Car> cars = new ArrayList<>();
    final Map<String, JsonObject> views = new LinkedHashMap<>();          // applied view -> its params
    final Map<String, Map<Long, Integer>> sent = new HashMap<>();         // view -> order id -> rev the client holds

    DriverSocket(StubServer server) {
        this.server = server;
        this.st = server.state();
    }

    // ---------------------------------------------------------------- framing

    static byte[] gzip(String json) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream z = new GZIPOutputStream(out)) {
                z.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String gunzip(byte[] data) throws IOException {
        try (GZIPInputStream z = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return new String(z.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    void send(JsonObject message) {
        if (ws != null) ws.send(ByteString.of(gzip(GSON.toJson(message))));
    }

    void push(String method, JsonElement params) {
        JsonObject m = new JsonObject();
        m.addProperty("method", method);
        m.add("params", params == null ? new JsonObject() : params);
        send(m);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        ws = webSocket;
        server.opened(this);
        push("onConnect", new JsonObject());
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        try {
            handle(gunzip(bytes.toByteArray()));
        } catch (IOException e) {
            server.log("ws", "<bad frame>", new JsonPrimitive(e.toString()), driverId);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
        server.closed(this);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        server.closed(this);
    }

    void close() {
        if (ws != null) ws.close(1000, "server stopped");
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(String text) {
        JsonObject req = JsonParser.parseString(text).getAsJsonObject();
        int id = req.get("id").getAsInt();
        String method = req.get("method").getAsString();
        JsonElement params = req.has("params") ? req.get("params") : JsonNull.INSTANCE;
        server.log("ws", method, params, driverId);
        synchronized (st) {
            JsonObject reply = new JsonObject();
            reply.addProperty("id", id);
            try {
                JsonElement result = call(method, params);
                reply.add("result", result == null ? JsonNull.INSTANCE : result);
            } catch (WsError e) {
                JsonObject error = obj("code", e.code, "message", e.getMessage());
                if (e.data != null) error.add("data", e.data);
                reply.add("error", error);
            } catch (RuntimeException e) {      // params the handler could not read
                reply.add("error", obj("code", -32602, "message", "Invalid params: " + e));
            }
            send(reply);
            server.flush();
        }
    }

    private JsonElement call(String method, JsonElement p) {
        JsonObject failure = st.failNext.remove(method);
        if (failure != null) throw new WsError(failure.get("code").getAsInt(), failure.get("message").getAsString());
        if (driverId == null && !method.equals("Session.auth") && !method.equals("Session.time")) {
            throw new WsError(-40919, "Session is not authorized");
        }
        Account me = driverId == null ? null : st.account(driverId);
        switch (method) {
            case "Session.time": return obj("time", st.now());
            case "Session.auth": return auth(p);
            case "Order.view.apply": {
                String name = str(p, "name");
                views.put(name, p.getAsJsonObject());
                sent.remove(name);            // flush() sends Order.view.initialized
                return new JsonPrimitive(true);
            }
            case "Order.view.unapply":
                views.remove(str(p, "name"));
                sent.remove(str(p, "name"));
                return new JsonPrimitive(true);
            case "Account.getBalance": return new JsonPrimitive(me.balance);
            case "Location.send":
                me.lat = dec(StubState.first(p, "lat")).doubleValue();
                me.lng = dec(StubState.first(p, "lng")).doubleValue();
                return new JsonPrimitive(true);
            case "App.registerFcm": me.fcmToken = str(p, "token"); return new JsonPrimitive(true);
            case "CarFleet.news": {
                Long n = num(p, "limit");
                JsonArray list = new JsonArray();
                for (int i = st.news.size() - 1; i >= 0 && (n == null || list.size() < n); i--) list.add(st.news.get(i));
                return list;
            }
            case "Shift.begin": return shiftBegin(me, p);
            case "Shift.end":
                if (me.shift == null) throw new WsError(-32602, "Shift is not open");
                me.shift = null;
                server.queue(me.id, "onShiftEnded", new JsonObject());
                return new JsonPrimitive(true);
            case "Car.options.get": return carOptions(shiftCar(me));
            case "Car.options.set": return setOption(me, shiftCar(me), num(p, "id"), p);
            case "Orders.discharging": me.discharging = bool(p, "set"); return new JsonPrimitive(true);
            case "Order.discharging": {
                Order o = myOrder(me, p);
                o.data.addProperty("discharging", bool(p, "set"));
                o.rev++;
                return obj("orderId", o.id, "isDischarging", o.data.get("discharging").getAsBoolean());
            }
            case "Order.tryTake":
            case "Order.tryApply": {
                if (me.shift == null) throw new WsError(-32599, "Shift is not open");
                Order o = order(p);
                boolean toConfirm = o.status() == 7 && o.driverId != null && o.driverId == me.id;   // the driver's pre-order awaiting confirmation
                if (!toConfirm && (o.status() != 1 || o.driverId != null)) throw new WsError(-32599, "Order is already taken");
                o.offerId = null;
                o.driverId = me.id;
                o.status(2);
                return new JsonPrimitive(true);
            }
            case "Order.offer.accept": {
                Order o = offer(me, str(p, "offerId"));
                o.offerId = null;
                o.offeredTo = null;
                o.driverId = me.id;
                o.status(2);
                return new JsonPrimitive(true);
            }
            case "Order.offer.decline": {
                Order o = offer(me, str(p, "offerId"));
                o.offerId = null;
                o.offeredTo = null;
                o.rev++;
                return new JsonPrimitive(true);
            }
            case "Order.arrived": return move(myOrder(me, p), 2, 3);
            case "Order.underway": return move(myOrder(me, p), 3, 4);
            case "Order.decline": {
                Order o = myOrder(me, p);
                o.driverId = null;
                o.status(1);
                return new JsonPrimitive(true);
            }
            case "Order.editRoute": {
                Order o = myOrder(me, p);
                JsonObject route = o.data.has("route") && o.data.get("route").isJsonObject() ? o.data.getAsJsonObject("route") : new JsonObject();
                route.add("route", p.getAsJsonObject().get("route"));
                o.data.add("route", route);
                o.rev++;
                return new JsonPrimitive(true);
            }
            case "Order.lateArrival": {
                Order o = myOrder(me, p);
                o.data.addProperty("lateArrival", num(p, "delay"));
                o.rev++;
                return new JsonPrimitive(true);
            }
            case "Order.reestimate": {
                Order o = myOrder(me, p);
                JsonObject estimate = st.estimate(o, p.getAsJsonObject());
                o.data.add("lastEstimate", estimate);
                return estimate;
            }
            case "Order.complete": return complete(me, myOrder(me, p), p.getAsJsonObject());
            case "Order.chat": return obj("orderId", order(p).id, "connectionPath", server.chatPath(order(p).id));
            case "Orders.getTariffs": return GSON.toJsonTree(st.tariffs);
            case "Orders.submit": return submit(me, p.getAsJsonObject());
            case "Payment.getCredentials": return obj("orgId", st.organizations.get(0).get("orgId"), "values", st.paymentPhones);
            case "Payment.qiwi.walletToOrg": {
                BigDecimal amount = new BigDecimal(str(p, "amount"));
                st.book(me, "payment.driver_deposit", amount, "QIWI " + str(p, "phone"), null);
                server.queue(me.id, "Account.update", obj("balance", me.balance));
                return new JsonPrimitive(true);
            }
            case "Payment.transfer.new": return transferBegin(me, p);
            case "Payment.transfer.confirm": return transferConfirm(me, str(p, "transferId"));
            case "DriverPlans.list": return GSON.toJsonTree(st.plans);
            case "DriverPlans.getActive": return obj("plan", me.activePlan);
            case "DriverPlans.activate": return activatePlan(me, str(p, "planId"));
            case "DriverPlans.deactivate": {
                if (me.activePlan == null || !me.activePlan.get("activationId").getAsString().equals(str(p, "activationId"))) {
                    throw new WsError(-32602, "No such activation");
                }
                me.activePlan = null;
                server.queue(me.id, "DriverPlans.deactivated", new JsonObject());
                return new JsonPrimitive(true);
            }
            case "ConnectWith.client":
            case "ConnectWith.dispatcher":
                if (num(p, "order") != null) order(obj("id", num(p, "order")));
                return new JsonPrimitive(true);
            case "Address.findNearest": return nearest(dec(StubState.first(p, "lat")).doubleValue(), dec(StubState.first(p, "lng")).doubleValue());
            case "Address.findAddress": {
                String q = str(p, "address").toLowerCase();
                JsonArray list = new JsonArray();
                for (JsonObject a : st.addresses) if (a.get("formatted").getAsString().toLowerCase().contains(q)) list.add(a);
                return list;
            }
            case "Address.getRoute": return route(p);
            case "TaxiStands.get": {
                JsonArray list = new JsonArray();
                for (JsonObject s : st.stands) {
                    JsonObject c = s.deepCopy();
                    c.addProperty("queueSize", st.standQueues.get(s.get("id").getAsLong()).size());
                    list.add(c);
                }
                return list;
            }
            case "TaxiStands.register": return standRegister(me, num(p, "standId"));
            case "TaxiStands.unregister": return standRegister(me, null);
            case "ReturnTrip.setUp":
            case "ReturnTrip.reset":
                me.returnTrip = method.equals("ReturnTrip.reset") ? null : p.getAsJsonObject().getAsJsonObject("address");
                server.queue(me.id, "ReturnTrip.updated", obj("address", me.returnTrip));
                return new JsonPrimitive(true);
            default:
                throw new WsError(-32601, "Method not found: " + method);
        }
    }

    // ---------------------------------------------------------------- session

    private JsonElement auth(JsonElement p) {
        JsonObject mac = p.getAsJsonObject().getAsJsonObject("mac");
        Credential c = mac == null ? null : st.credentials.get(str(mac, "identity"));
        if (c == null) throw new WsError(-40101, "Unknown identity");
        Account account = st.account(c.accountId);
        Account driver = account;
        String prefix = "";
        if ("car".equals(account.owner)) {
            Long workerId = num(p, "onBehalfWorkerId");
            driver = workerId == null ? null : st.account(workerId);
            if (driver == null || !account.workerIds.contains(driver.id)) throw new WsError(-10010, "Unknown driver");
            prefix = driver.pin == null ? "" : driver.pin;
        }
        if (!signatureOk(c.secret, prefix + str(mac, "datetime") + str(mac, "nonce"), str(mac, "signature"))) {
            throw "car".equals(account.owner) ? new WsError(-10010, "Wrong PIN") : new WsError(-40101, "Invalid signature");
        }
        driverId = driver.id;
        cars = "car".equals(account.owner) ? account.cars : st.carsOf(driver);
        JsonObject employee = obj("id", driver.id, "fullName", driver.fullName(), "firstName", driver.firstName,
                "middleName", driver.middleName, "lastName", driver.lastName, "gender", driver.gender);
        JsonArray departments = new JsonArray();
        departments.add(obj("callSign", driver.callSign, "cars", cars));
        JsonArray contacts = new JsonArray();
        if (driver.phone != null) contacts.add(obj("type", "phone", "value", driver.phone));
        if (st.sessionConfigs.size() > 0) server.queue(driver.id, "Session.configs", st.sessionConfigs);
        return obj("employee", employee, "organization", st.organizations.get(0).get("org_name").getAsString(),
                "shift", driver.shift, "departments", departments, "contacts", contacts);
    }

    static boolean signatureOk(String secret, String payload, String signature) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Base64.getDecoder().decode(secret), "HmacSHA256"));
            byte[] expected = mac.doFinal(payload.getBytes(StandardCharsets.UTF_8));
            return signature != null && MessageDigest.isEqual(expected, Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- shift, car

    private JsonElement shiftBegin(Account me, JsonElement p) {
        Long carId = num(p, "carId");
        Car car = carId == null ? null : cars.stream().filter(c -> c.id == carId).findFirst().orElse(null);
        if (car == null) throw new WsError(-40923, "Car is not available", obj("cause", "car", "comment", "Car " + carId + " is not available"));
        if (me.refuseShiftCause != null) {
            throw new WsError(-40923, "Shift refused", obj("cause", me.refuseShiftCause, "comment", me.refuseShiftComment));
        }
        me.shift = obj("carId", car.id, "statusId", 1, "status", 1, "callSign", me.callSign);
        server.queue(me.id, "onShiftStarted", obj("carId", car.id, "statusId", 1));
        return new JsonPrimitive(true);
    }

    private Car shiftCar(Account me) {
        Long id = me.shift != null ? Long.valueOf(me.shift.get("carId").getAsLong()) : null;
        for (Car c : cars) if (id == null || c.id == id) return c;
        throw new WsError(-32602, "No car");
    }

    /** Car.options.get answers in the client's shape: {id, name, enabled, locked}. */
    private JsonArray carOptions(Car car) {
        JsonArray list = new JsonArray();
        for (JsonObject o : car.options) {
            list.add(obj("id", o.get("id"), "name", o.get("name"), "enabled", o.get("state"),
                    "locked", o.has("mutable") && !o.get("mutable").getAsBoolean()));
        }
        return list;
    }

    private JsonElement setOption(Account me, Car car, Long optionId, JsonElement p) {
        for (JsonObject o : car.options) {
            if (o.get("id").getAsLong() == optionId) {
                if (o.has("mutable") && !o.get("mutable").getAsBoolean()) throw new WsError(-32602, "Option is locked");
                o.addProperty("state", bool(p, "active"));
                server.queue(me.id, "Car.options.updated", obj("carId", car.id, "options", car.options));
                return new JsonPrimitive(true);
            }
        }
        throw new WsError(-32602, "No such option: " + optionId);
    }

    // ---------------------------------------------------------------- orders

    private Order order(JsonElement p) {
        Long id = num(p, "id", "orderId");
        Order o = id == null ? null : st.orders.get(id);
        if (o == null) throw new WsError(-32602, "Order not found: " + id);
        return o;
    }

    private Order myOrder(Account me, JsonElement p) {
        Order o = order(p);
        if (o.driverId == null || o.driverId != me.id) throw new WsError(-32602, "Order " + o.id + " is not yours");
        return o;
    }

    private Order offer(Account me, String offerId) {
        for (Order o : st.orders.values()) {
            if (offerId != null && offerId.equals(o.offerId) && o.offeredTo == me.id) return o;
        }
        throw new WsError(-32599, "Offer has expired");
    }

    private JsonElement move(Order o, int from, int to) {
        if (o.status() != from) throw new WsError(-32602, "Order " + o.id + " has status " + o.status());
        o.status(to);
        return new JsonPrimitive(true);
    }

    private JsonElement complete(Account me, Order o, JsonObject p) {
        if (o.status() < 2 || o.status() > 4) throw new WsError(-32602, "Order " + o.id + " has status " + o.status());
        JsonObject estimate = st.estimate(o, p);
        BigDecimal toPay = estimate.get("toPay").getAsBigDecimal();
        o.data.add("lastEstimate", estimate);
        o.status(5);
        boolean cash = !o.data.has("paymentType") || "cash".equals(o.data.get("paymentType").getAsString());
        if (!cash && toPay.signum() != 0) st.book(me, "payment.worker_take_order_payment", toPay, "Order " + o.id, o.id);
        if (me.activePlan != null && me.activePlan.has("ordersLeft") && !me.activePlan.get("ordersLeft").isJsonNull()) {
            int left = me.activePlan.get("ordersLeft").getAsInt() - 1;
            me.activePlan.addProperty("ordersLeft", left);
            if (left <= 0) {
                me.activePlan = null;
                server.queue(me.id, "DriverPlans.deactivated", new JsonObject());
            }
        }
        server.queue(me.id, "Order.closed", obj("orderId", o.id, "status", 5));
        server.queue(me.id, "Account.update", obj("balance", me.balance));
        return new JsonPrimitive(true);
    }

    private JsonElement submit(Account me, JsonObject p) {
        Long tariffId = num(p, "tariffId");
        JsonObject tariff = st.tariffs.stream().filter(t -> t.get("id").getAsLong() == tariffId).findFirst()
                .orElseThrow(() -> new WsError(-32602, "No such tariff: " + tariffId));
        JsonArray route = new JsonArray();
        for (JsonElement part : p.getAsJsonArray("route")) {
            JsonObject point = part.getAsJsonObject().getAsJsonObject("point");
            JsonArray c = point.getAsJsonObject("point").getAsJsonArray("coordinates");
            route.add(StubState.address(str(point, "address"), c.get(1).getAsDouble(), c.get(0).getAsDouble()));
        }
        JsonObject data = obj("status", 4, "tariff", tariff, "optionIds", p.get("optionIds"), "paymentType", "cash",
                "cost", 0, "route", obj("route", route, "distance", 0), "startTime", st.now());
        Order o = st.addOrder(data);
        o.driverId = me.id;
        return obj("orderId", o.id);
    }

    // ---------------------------------------------------------------- money and plans

    private JsonElement transferBegin(Account me, JsonElement p) {
        String callSign = str(p, "callsign");
        BigDecimal amount = dec(StubState.first(p, "amount"));
        Account to = callSign == null ? null : st.accountByCallSign(callSign);
        if (to == null || to.id == me.id) throw new WsError(-32602, "Recipient not found: " + callSign);
        BigDecimal limit = st.transferLimit != null ? st.transferLimit : me.balance;
        if (amount == null || amount.signum() <= 0 || amount.compareTo(limit) > 0) throw new WsError(-100504, "Transfer limit exceeded");
        String transferId = UUID.randomUUID().toString();
        JsonObject t = obj("transferId", transferId, "amount", amount,
                "recipient", obj("name", to.fullName(), "callsign", Long.parseLong(to.callSign)));
        st.transfers.put(transferId, obj("from", me.id, "to", to.id, "amount", amount, "confirmed", false));
        return t;
    }

    private JsonElement transferConfirm(Account me, String transferId) {
        JsonObject t = st.transfers.get(transferId);
        if (t == null || t.get("from").getAsLong() != me.id || t.get("confirmed").getAsBoolean()) {
            throw new WsError(-32602, "No such transfer: " + transferId);
        }
        Account to = st.account(t.get("to").getAsLong());
        BigDecimal amount = t.get("amount").getAsBigDecimal();
        st.book(me, "payment.worker_withdraw_funds", amount.negate(), "Transfer to " + to.callSign, null);
        st.book(to, "payment.driver_deposit", amount, "Transfer from " + me.callSign, null);
        t.addProperty("confirmed", true);
        server.queue(me.id, "Account.update", obj("balance", me.balance));
        server.queue(to.id, "Account.update", obj("balance", to.balance));
        return new JsonPrimitive(true);
    }

    private JsonElement activatePlan(Account me, String planId) {
        JsonObject plan = st.plans.stream().filter(x -> x.get("id").getAsString().equals(planId)).findFirst()
                .orElseThrow(() -> new WsError(-32602, "No such plan: " + planId));
        OffsetDateTime start = st.nowTime();
        OffsetDateTime end = null;
        try {
            end = start.plus(Duration.parse(plan.get("timeBoundary").getAsString()));
        } catch (RuntimeException ignored) {
            // no time boundary
        }
        String activationId = UUID.randomUUID().toString();
        me.activePlan = obj("activationId", activationId, "driverPlanId", plan.get("id"), "driverPlanName", plan.get("name"),
                "driverPlanDescription", plan.get("description"), "driverPlanCost", plan.get("cost"),
                "driverPlanTimeBoundary", plan.get("timeBoundary"), "driverPlanOrderCountBoundary", plan.get("orderCountBoundary"),
                "ordersLeft", plan.get("orderCountBoundary"), "startDate", start.format(StubState.ISO),
                "endDate", end == null ? null : end.format(StubState.ISO));
        // a plan seeded with returnTripEnabled lets its drivers set a return trip
        me.activePlan.addProperty("returnTripEnabled", plan.has("returnTripEnabled") && plan.get("returnTripEnabled").getAsBoolean());
        BigDecimal cost = dec(plan.get("cost"));
        if (cost != null && cost.signum() != 0) st.book(me, "payment.driver_buy_tariff_plan", cost.negate(), plan.get("name").getAsString(), null);
        server.queue(me.id, "DriverPlans.activated", me.activePlan);
        server.queue(me.id, "Account.update", obj("balance", me.balance));
        return new JsonPrimitive(activationId);
    }

    // ---------------------------------------------------------------- places

    private JsonElement nearest(double lat, double lng) {
        List<JsonObject> list = new ArrayList<>(st.addresses);
        list.sort((x, y) -> Double.compare(distance(x, lat, lng), distance(y, lat, lng)));
        return GSON.toJsonTree(list.subList(0, Math.min(5, list.size())));
    }

    private static double distance(JsonObject address, double lat, double lng) {
        JsonArray c = address.getAsJsonObject("point").getAsJsonObject("point").getAsJsonArray("coordinates");
        return StubState.metres(lat, lng, c.get(1).getAsDouble(), c.get(0).getAsDouble());
    }

    /** Straight segments between the given points: [{meters, points:[[lon,lat],[lon,lat]]}]. */
    private static JsonElement route(JsonElement p) {
        JsonArray points = p.getAsJsonObject().getAsJsonArray("points");
        if (points == null || points.size() < 2) throw new WsError(-40501, "Route cannot be calculated");
        JsonArray parts = new JsonArray();
        for (int i = 1; i < points.size(); i++) {
            double[] a = latLng(points.get(i - 1)), b = latLng(points.get(i));
            JsonArray line = new JsonArray();
            line.add(GSON.toJsonTree(new double[]{a[1], a[0]}));
            line.add(GSON.toJsonTree(new double[]{b[1], b[0]}));
            parts.add(obj("meters", Math.round(StubState.metres(a[0], a[1], b[0], b[1])), "points", line));
        }
        return parts;
    }

    private static double[] latLng(JsonElement point) {
        return new double[]{dec(StubState.first(point, "lat")).doubleValue(), dec(StubState.first(point, "lng")).doubleValue()};
    }

    private JsonElement standRegister(Account me, Long standId) {
        if (me.standId != null) {
            List<Long> queue = st.standQueues.get(me.standId);
            queue.remove(me.id);
            server.queue(me.id, "TaxiStands.positionGone", standPosition(me.standId, 0));
        }
        me.standId = standId;
        if (standId != null) {
            List<Long> queue = st.standQueues.get(standId);
            if (queue == null) throw new WsError(-32602, "No such stand: " + standId);
            queue.add(me.id);
            server.queue(me.id, "TaxiStands.positionBecome", standPosition(standId, queue.size()));
        }
        return new JsonPrimitive(true);
    }

    private JsonObject standPosition(long standId, int position) {
        JsonObject stand = st.stands.stream().filter(s -> s.get("id").getAsLong() == standId).findFirst().orElseThrow();
        return obj("id", standId, "name", stand.get("name"), "position", position, "queueSize", st.standQueues.get(standId).size());
    }

    private static boolean bool(JsonElement p, String... keys) {
        JsonElement e = StubState.first(p, keys);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    // ---------------------------------------------------------------- order views

    /** Sends Order.view.initialized for new views and Order.view.updated for changed ones. Holds the state lock. */
    void refreshViews() {
        if (driverId == null) return;
        Account me = st.account(driverId);
        for (Map.Entry<String, JsonObject> v : views.entrySet()) {
            String name = v.getKey();
            List<Order> now = st.view(name, me, v.getValue());
            Map<Long, Integer> known = sent.get(name);
            Map<Long, Integer> fresh = new LinkedHashMap<>();
            JsonArray changed = new JsonArray();
            for (Order o : now) {
                fresh.put(o.id, o.rev);
                if (known == null || !Integer.valueOf(o.rev).equals(known.get(o.id))) changed.add(st.orderJson(o));
            }
            if (known == null) {
                push("Order.view.initialized", obj("name", name, "orders", changed));
            } else {
                JsonArray removed = new JsonArray();
                for (Long id : known.keySet()) if (!fresh.containsKey(id)) removed.add(id);
                if (changed.size() > 0 || removed.size() > 0) push("Order.view.updated", obj("name", name, "orders", changed, "removed", removed));
            }
            sent.put(name, fresh);
        }
    }
}
