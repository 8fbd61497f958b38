// Stand-in test server for the app's servers: central settings, REST, driver WebSocket and chat socket, over TLS on 127.0.0.1 and one port.
package stubserver;

import static stubserver.StubState.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import stubserver.StubState.Account;
import stubserver.StubState.Car;
import stubserver.StubState.Credential;
import stubserver.StubState.Order;

/**
 * The app's servers in one process: every URL the app builds from one server-list entry
 * ("127.0.0.1:PORT") lands here: https://…/api/… (REST and central), wss://…/api/driver-app/1.0/websocket
 * and wss://… + chat path. State lives in {@link StubState}; tests seed it, push events and read
 * {@link #received()}.
 */
public final class StubServer {
    public static final String WS_PATH = "/api/driver-app/1.0/websocket";
    public static final String STORE_PASSWORD = "changeit";

    /** One thing a client sent: a WebSocket method, a REST "VERB /path" or a chat method. */
    public static final class Received {
        public final String channel, name;
        public final JsonElement params;
        public final Long accountId;

        Received(String channel, String name, JsonElement params, Long accountId) {
            this.channel = channel;
            this.name = name;
            this.params = params;
            this.accountId = accountId;
        }

        @Override
        public String toString() { return channel + " " + name + " " + params + (accountId == null ? "" : " @" + accountId); }
    }

    private final StubState state;
    private final RestApi rest;
    private final MockWebServer web = new MockWebServer();
    private final List<DriverSocket> sockets = new CopyOnWriteArrayList<>();
    private final Map<String, List<ChatSocket>> chatSockets = new ConcurrentHashMap<>();
    private final List<Received> log = new ArrayList<>();
    private final List<Object[]> outbox = new ArrayList<>();      // {accountId, method, params}
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stubserver-timer");
        t.setDaemon(true);
        return t;
    });

    public StubServer() {
        state = new StubState(ZoneId.systemDefault());
        rest = new RestApi(this);
    }

    // ================================================================ lifecycle, addresses, TLS

    /** Starts on a free port. */
    public StubServer start() {
        try {
            web.useHttps(serverContext().getSocketFactory(), false);
            web.setProtocols(List.of(Protocol.HTTP_1_1));
            web.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest r) {
                    return StubServer.this.dispatch(r);
                }
            });
            web.start(InetAddress.getByName("127.0.0.1"), 0);
            return this;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return web.getPort(); }

    /** A server-list entry as central returns it and LOCAL_SERVERS stores it: "127.0.0.1:PORT". */
    public String hostPort() { return "127.0.0.1:" + port(); }

    /** REST base and central base (a value of config.ServerUrls.CENTRAL_URLS): "https://127.0.0.1:PORT". */
    public String baseUrl() { return "https://" + hostPort(); }

    /** Folder of the key and trust stores: -Dstubserver.tlsDir, default target/stub-tls. */
    public static Path tlsDir() { return Paths.get(System.getProperty("stubserver.tlsDir", "target/stub-tls")).toAbsolutePath(); }

    public static Path trustStore() { return tlsDir().resolve("stub-truststore.p12"); }

    /** Runs make-keystore.sh (-Dstubserver.script, default stubs/server/make-keystore.sh) when the stores are missing. */
    public static void ensureStores() {
        Path dir = tlsDir();
        if (Files.exists(dir.resolve("stub-server.p12")) && Files.exists(dir.resolve("stub-truststore.p12"))) return;
        Path script = Paths.get(System.getProperty("stubserver.script", "stubs/server/make-keystore.sh")).toAbsolutePath();
        try {
            Process p = new ProcessBuilder("bash", script.toString(), dir.toString()).inheritIO().start();
            if (p.waitFor() != 0 || !Files.exists(dir.resolve("stub-server.p12"))) {
                throw new IllegalStateException("make-keystore failed: " + script);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("cannot run " + script, e);
        }
    }

    /** Sets javax.net.ssl.trustStore* of this JVM to the stub's trust store (for tests running the app in-process). */
    public static void installTrustStore() {
        ensureStores();
        System.setProperty("javax.net.ssl.trustStore", trustStore().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static SSLContext serverContext() {
        ensureStores();
        try (InputStream in = Files.newInputStream(tlsDir().resolve("stub-server.p12"))) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, STORE_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (Exception e) {
            throw new IllegalStateException("cannot load " + tlsDir().resolve("stub-server.p12"), e);
        }
    }

    private MockResponse dispatch(RecordedRequest r) {
        String path = r.getRequestUrl().encodedPath();
        if ("websocket".equalsIgnoreCase(r.getHeader("Upgrade"))) {
            if (WS_PATH.equals(path)) return new MockResponse().withWebSocketUpgrade(new DriverSocket(this));
            synchronized (state) {
                if (state.chats.containsKey(path)) return new MockResponse().withWebSocketUpgrade(new ChatSocket(this, path));
            }
            log("ws", "upgrade " + path, null, null);
            return new MockResponse().setResponseCode(404);
        }
        return rest.handle(r);
    }

    // ================================================================ state access and seeding

    /** The state object; hold its lock while touching it, or use {@link #withState}. */
    public StubState state() { return state; }

    /** Runs f under the state lock, then sends the pushes and order-view updates the change caused. */
    public <T> T withState(Function<StubState, T> f) {
        synchronized (state) {
            T result = f.apply(state);
            flush();
            return result;
        }
    }

    /** A driver account; callSign null picks a free number. */
    public Account seedDriver(String phone, String firstName, String lastName, String callSign) {
        return withState(st -> {
            Account a = new Account();
            a.id = st.nextId();
            a.phone = phone;
            a.firstName = firstName;
            a.lastName = lastName;
            a.callSign = callSign != null ? callSign : String.valueOf(a.id);
            st.accounts.put(a.id, a);
            return a;
        });
    }

    /** A car of an account (a driver's own car, or the car of a "car" account). */
    public Car seedCar(long accountId, String brandName, String modelName, String colorName, String regnum) {
        return withState(st -> {
            Car c = new Car();
            c.id = st.nextId();
            c.brandName = brandName;
            c.modelName = modelName;
            c.colorName = colorName;
            c.regnum = regnum;
            st.account(accountId).cars.add(c);
            return c;
        });
    }

    public JsonObject seedCarOption(long carId, String name, boolean on, boolean mutable) {
        return withState(st -> {
            JsonObject o = obj("id", st.nextId(), "name", name, "state", on, "mutable", mutable);
            st.car(carId).options.add(o);
            return o;
        });
    }

    /** A "car" account (shared device in a car), logged in with the 12-digit code regCode. */
    public Account seedCarAccount(String regCode) {
        return withState(st -> {
            Account a = new Account();
            a.id = st.nextId();
            a.owner = "car";
            a.regCode = regCode;
            a.firstName = a.lastName = "";
            st.accounts.put(a.id, a);
            return a;
        });
    }

    /** Lets a driver work on a car account's car with the given PIN. */
    public void allowWorker(long carAccountId, long driverId, String pin) {
        withState(st -> {
            st.account(carAccountId).workerIds.add(driverId);
            st.account(driverId).pin = pin;
            return null;
        });
    }

    /** Issues identity/secret for an account, as profile/verify does (for tests that skip the login screens). */
    public Credential login(long accountId) { return withState(st -> st.issueCredential(st.account(accountId))); }

    /** A free cash order from one address to another, with the first seeded tariff. */
    public long seedOrder(String from, double fromLat, double fromLon, String to, double toLat, double toLon, BigDecimal cost) {
        JsonArray route = new JsonArray();
        route.add(StubState.address(from, fromLat, fromLon));
        route.add(StubState.address(to, toLat, toLon));
        long distance = Math.round(StubState.metres(fromLat, fromLon, toLat, toLon));
        return withState(st -> st.addOrder(obj("status", 1, "paymentType", "cash", "cost", cost, "distance", distance,
                "route", obj("route", route, "distance", distance), "tariff", st.tariffs.isEmpty() ? null : st.tariffs.get(0),
                "startTime", st.now(), "isPreorder", false)).id);
    }

    public long seedNews(String title, String content) {
        return withState(st -> {
            long id = st.nextId();
            st.news.add(obj("articleId", id, "title", title, "content", content, "date", st.now()));
            return id;
        });
    }

    public long seedTariff(String name, String... optionNames) {
        return withState(st -> {
            long id = st.nextId();
            JsonArray options = new JsonArray();
            for (String o : optionNames) options.add(obj("id", st.nextId(), "name", o, "state", false, "mutable", true));
            st.tariffs.add(obj("id", id, "name", name, "shortName", name, "typeId", 1, "options", options));
            return id;
        });
    }

    /** timeBoundary is an ISO period such as "PT12H"; orderCountBoundary may be null. */
    public long seedPlan(String name, BigDecimal cost, String timeBoundary, Integer orderCountBoundary, String description) {
        return withState(st -> {
            long id = st.nextId();
            st.plans.add(obj("id", id, "name", name, "cost", cost, "timeBoundary", timeBoundary,
                    "orderCountBoundary", orderCountBoundary, "description", description));
            return id;
        });
    }

    public long seedStand(String name, double lat, double lon) {
        return withState(st -> {
            long id = st.nextId();
            double d = 0.001;
            double[][] ring = {{lon - d, lat - d}, {lon + d, lat - d}, {lon + d, lat + d}, {lon - d, lat + d}, {lon - d, lat - d}};
            st.stands.add(obj("id", id, "name", name, "queueSize", 0, "polygon", obj("type", "Polygon", "coordinates", new double[][][]{ring})));
            st.standQueues.put(id, new ArrayList<>());
            return id;
        });
    }

    /** An address for Address.findNearest / Address.findAddress. */
    public void seedAddress(String formatted, double lat, double lon) {
        withState(st -> st.addresses.add(StubState.address(formatted, lat, lon)));
    }

    /** A settlement for the intercity tickets (origin / destination, prinono/addresses). */
    public long seedTicketPlace(String name, String parentName, double lat, double lon) {
        return withState(st -> {
            long id = st.nextId();
            st.ticketPlaces.add(obj("id", id, "name", name, "parentName", parentName, "lat", lat, "lon", lon));
            return id;
        });
    }

    /** A passenger's intercity ticket the driver can find (desiredDateTime: ISO local date-time). */
    public long seedClientTicket(long originId, long destinationId, String desiredDateTime, BigDecimal cost, String comment, String phone) {
        return withState(st -> {
            long id = st.nextId();
            JsonObject from = st.ticketPlaces.stream().filter(x -> x.get("id").getAsLong() == originId).findFirst().orElseThrow();
            JsonObject to = st.ticketPlaces.stream().filter(x -> x.get("id").getAsLong() == destinationId).findFirst().orElseThrow();
            st.clientTickets.put(id, obj("id", id, "clientId", st.nextId(), "originId", originId, "origin", from.get("name"),
                    "destinationId", destinationId, "destination", to.get("name"), "desiredDateTime", desiredDateTime,
                    "cost", cost, "comment", comment, "tags", null, "phone", phone));
            return id;
        });
    }

    /** Next Shift.begin of this driver answers -40923 with data {cause, comment}; null cause clears it. */
    public void refuseShift(long accountId, String cause, String comment) {
        withState(st -> {
            st.account(accountId).refuseShiftCause = cause;
            st.account(accountId).refuseShiftComment = comment;
            return null;
        });
    }

    /**
     * The next request of this WebSocket method (of any driver) is answered with the error {code, message};
     * a REST request named "GET /path" gets HTTP status code with that error.
     */
    public void failNext(String method, int code, String message) {
        withState(st -> st.failNext.put(method, obj("code", code, "message", message)));
    }

    /** Session.configs pushed after every Session.auth (and now, to connected drivers). */
    public void setSessionConfigs(JsonObject configs) {
        withState(st -> {
            st.sessionConfigs = configs;
            sockets.forEach(s -> { if (s.driverId != null) queue(s.driverId, "Session.configs", configs); });
            return null;
        });
    }

    // ================================================================ server events

    /** Offers a free order to a driver: pushes Order.offer {offerId, ttl (seconds), order}; Order.offer.expired after ttl. */
    public String offerOrder(long orderId, long driverId, int ttlSeconds) {
        return withState(st -> {
            Order o = st.orders.get(orderId);
            if (o.status() != 1 || o.driverId != null) throw new IllegalStateException("order " + orderId + " is not free");
            String offerId = UUID.randomUUID().toString();
            o.offerId = offerId;
            o.offeredTo = driverId;
            o.rev++;
            queue(driverId, "Order.offer", obj("offerId", offerId, "ttl", ttlSeconds, "order", st.orderJson(o)));
            timer.schedule(() -> withState(s -> {
                if (offerId.equals(o.offerId)) {
                    o.offerId = null;
                    o.offeredTo = null;
                    o.rev++;
                    queue(driverId, "Order.offer.expired", obj("offerId", offerId, "orderId", orderId));
                }
                return null;
            }), ttlSeconds, TimeUnit.SECONDS);
            return offerId;
        });
    }

    /** Merges fields into an order (e.g. {"status":7}); the views it is in get Order.view.updated. */
    public void updateOrder(long orderId, JsonObject changes) {
        withState(st -> {
            Order o = st.orders.get(orderId);
            changes.entrySet().forEach(e -> o.data.add(e.getKey(), e.getValue()));
            o.rev++;
            return null;
        });
    }

    /** Cancels an order on the client's side: status 6 and Order.closed {orderId, status:6} to its driver. */
    public void cancelOrder(long orderId) {
        withState(st -> {
            Order o = st.orders.get(orderId);
            o.status(6);
            if (o.driverId != null) queue(o.driverId, "Order.closed", obj("orderId", orderId, "status", 6));
            return null;
        });
    }

    /** Opens the order's chat and pushes Chat.join {orderId, chatUrl} to its driver; returns the chat path. */
    public String startChat(long orderId) {
        return withState(st -> {
            String path = chatPath(orderId);
            Long driverId = st.orders.get(orderId).driverId;
            if (driverId != null) queue(driverId, "Chat.join", obj("orderId", orderId, "chatUrl", path));
            return path;
        });
    }

    /** A message from the passenger: stored and sent as chat.messageReceived to the order's chat connections. */
    public JsonObject chatFromClient(long orderId, String text) {
        return withState(st -> {
            String path = chatPath(orderId);
            JsonObject m = addChatMessage(st.chats.get(path), "client", text);
            chatBroadcast(path, null, m);
            return m;
        });
    }

    public JsonArray chatMessages(long orderId) { return withState(st -> st.chats.get(chatPath(orderId)).getAsJsonArray("messages").deepCopy()); }

    /** Closes every driver socket, as a server restart or a lost network does; clients must connect again. */
    public void dropConnections() { sockets.forEach(DriverSocket::close); }

    /**
     * Forgets the sessions of a driver's open sockets (the server expired them): until the client
     * sends Session.auth again, its requests get -40919.
     */
    public void endSessions(long accountId) {
        withState(st -> {
            sockets.forEach(s -> { if (s.driverId != null && s.driverId == accountId) s.driverId = null; });
            return null;
        });
    }

    /** Sends {method, params} to the connections of one driver. */
    public void pushTo(long accountId, String method, JsonElement params) {
        withState(st -> { queue(accountId, method, params); return null; });
    }

    // ================================================================ what clients sent

    /** The last phone code profile/register issued for a phone (any format; digits compared). */
    public String lastCode(String phone) { return withState(st -> st.phoneCodes.get(StubState.digits(phone))); }

    /** The code driver/submit (or resubmit) issued for a registration id. */
    public String registrationCode(long registrationId) {
        return withState(st -> st.registrations.get(registrationId).get("code").getAsString());
    }

    public List<Received> received() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Received items with this name: a WebSocket or chat method, or "GET /path". */
    public List<Received> received(String name) {
        List<Received> list = received();
        list.removeIf(r -> !r.name.equals(name));
        return list;
    }

    /** Waits for the next item with this name that arrives after `after` items of that name. */
    public Received await(String name, int after, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (log) {
            while (true) {
                int seen = 0;
                for (Received r : log) if (r.name.equals(name) && seen++ == after) return r;
                long left = end - System.currentTimeMillis();
                if (left <= 0) return null;
                log.wait(left);
            }
        }
    }

    public Received await(String name, long timeoutMillis) throws InterruptedException { return await(name, 0, timeoutMillis); }

    // ================================================================ internal plumbing

    void log(String channel, String name, JsonElement params, Long accountId) {
        synchronized (log) {
            log.add(new Received(channel, name, params, accountId));
            log.notifyAll();
        }
    }

    void opened(DriverSocket s) { sockets.add(s); }

    void closed(DriverSocket s) { sockets.remove(s); }

    void chatOpened(ChatSocket s) { chatSockets.computeIfAbsent(s.path, k -> new CopyOnWriteArrayList<>()).add(s); }

    void chatClosed(ChatSocket s) { chatSockets.getOrDefault(s.path, List.of()).remove(s); }

    /** Queues a push to one driver's connections. Call under the state lock. */
    void queue(Long accountId, String method, JsonElement params) { outbox.add(new Object[]{accountId, method, params}); }

    /** Sends queued pushes, then the order-view changes. Call under the state lock. */
    void flush() {
        for (Object[] m : outbox) {
            for (DriverSocket s : sockets) {
                if (m[0].equals(s.driverId)) s.push((String) m[1], (JsonElement) m[2]);
            }
        }
        outbox.clear();
        sockets.forEach(DriverSocket::refreshViews);
    }

    /** The chat path of an order ("/chat/<token>"), made on first use. Call under the state lock. */
    String chatPath(long orderId) {
        for (Map.Entry<String, JsonObject> e : state.chats.entrySet()) {
            if (e.getValue().get("orderId").getAsLong() == orderId) return e.getKey();
        }
        String path = "/chat/" + UUID.randomUUID();
        state.chats.put(path, obj("orderId", orderId, "messages", new JsonArray()));
        Order o = state.orders.get(orderId);
        if (o != null) o.rev++;                    // chatJoined changed
        return path;
    }

    JsonObject addChatMessage(JsonObject chat, String author, String text) {
        JsonObject m = obj("id", state.nextId(), "author", author, "text", text, "dateTime", state.now(), "read", false);
        chat.getAsJsonArray("messages").add(m);
        return m;
    }

    /** Sends chat.messageReceived {message:{id, author, text, dateTime, read}} to the chat's connections but one. */
    void chatBroadcast(String path, ChatSocket except, JsonObject message) {
        for (ChatSocket s : chatSockets.getOrDefault(path, List.of())) {
            if (s != except) s.send("chat.messageReceived", state.nextId(), obj("message", message));
        }
    }
}
