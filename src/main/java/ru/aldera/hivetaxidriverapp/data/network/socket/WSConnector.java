/*
 * Keeps one gzip-compressed JSON WebSocket session to the server URL that CentralLoginHelper
 * supplies, sends requests over it and turns incoming frames into typed WSMessage objects.
 * sendRequest queues work on a single-thread executor, which records the request id against its
 * handler class, serializes and gzips the request and sends it. Binary frames are gunzipped and
 * passed to the text onMessage, where ContentDeserializer picks a class by "method" from the
 * static events table or by "id" from requestIds, and handle() then runs on the same executor. The
 * state becomes READY only when the reply to "Session.auth" arrives, while a later failure sets
 * NOT_CONNECTED, which schedules restarts with a growing delay until disconnect sets CLOSED.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket;

import android.os.Looper;

import androidx.collection.SimpleArrayMap;

import com.badoo.mobile.util.WeakHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.VehicleStatusUpdated;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSCarOptionsUpdated;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSChatJoin;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSPrinonoServiceStatus;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodAccountUpdate;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodCallStatus;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodDriverPlansActivated;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodDriverPlansDeactivated;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOnConnect;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOnLogOut;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOnShiftEnded;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOnShiftStarted;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOrderOffer;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOrderOfferExpired;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOrdersViewUpdated;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodSessionConfigs;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodSmsStatus;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodStandsPositionBecome;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodStandsPositionGone;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSOrderClientPosition;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSOrderClosed;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSReturnTripUpdated;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSessionAuthType;
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectionStateChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

import timber.log.Timber;

import okio.ByteString;

/**
 * Registered as the OkHttp listener for every socket it opens, so all connection callbacks come
 * back to this instance.
 */
public final class WSConnector extends WebSocketListener {
    private static final String LOG_TAG_WS_MESSAGES = "WSC";
    private static final String LOG_TAG_WS_STATE = "WS";
    /**
     * Initial state and the state after disconnect; setConnectionState refuses CLOSED to
     * NOT_CONNECTED, so failures before the first auth reply or after disconnect never schedule a
     * reconnect.
     */
    private static final int STATE_CLOSED = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_NOT_CONNECTED = 2;
    /**
     * Normal-closure status code from the WebSocket standard, sent by stopWebSocket.
     */
    private static final int STATUS_CODE_OK = 1000;
    /**
     * Maps server-initiated "method" names to event classes; filled once in the static block, and
     * two names share WSMethodOrdersViewUpdated.
     */
    private static final SimpleArrayMap<String, Class<?>> events;
    /**
     * Pending request id to handler class: written on the executor thread, read and removed while
     * parsing on the socket's callback thread, and cleared on restart and disconnect.
     */
    private static final ConcurrentHashMap<Integer, Class<?>> requestIds;
    /**
     * This class only resets it to 0 in disconnect.
     */
    public static final AtomicInteger lastRequestId;
    /**
     * Bound to the main looper; reconnect posts its delayed restartWebSocket here.
     */
    private final WeakHandler handler;
    /**
     * Single thread that runs both outgoing sends and message handlers in order; created lazily in
     * startWebSocket and shut down and nulled in stopWebSocket.
     */
    private ExecutorService executor;
    private OkHttpClient okHttpClient;
    /**
     * The current socket; onFailure compares the failing socket against it to drop stale
     * callbacks.
     */
    private WebSocket webSocket;
    /**
     * True while a delayed restart is pending; cleared in restartWebSocket or on reaching READY.
     */
    private final AtomicBoolean isReconnectingToServers;
    private final CentralLoginHelper centralLoginHelper;
    private final HiveBus bus;
    private final Gson gson;
    /**
     * Volatile because onClosing reads it without taking the lock.
     */
    private volatile int connectionState;
    /**
     * Delay before the next restart: 250, 500, 1000, 2000, then 4000 ms for every later attempt,
     * reset to 250 on READY.
     */
    private int delayMillisReconnect;
    /**
     * Id of the latest "Session.auth" request, or -1 when none is outstanding; a reply carrying
     * this id moves the state to READY.
     */
    private int authRequestId;

    /**
     * Starts in CLOSED with nothing built; the executor, client and socket appear only when
     * connect or a restart calls startWebSocket.
     */
    public WSConnector(HiveBus bus, CentralLoginHelper centralLoginHelper) {
        this.handler = new WeakHandler(Looper.getMainLooper());
        this.executor = null;
        this.okHttpClient = null;
        this.webSocket = null;
        this.isReconnectingToServers = new AtomicBoolean(false);

        this.connectionState = STATE_CLOSED;
        this.delayMillisReconnect = 250;
        this.authRequestId = -1;
        this.bus = bus;
        this.centralLoginHelper = centralLoginHelper;
        // Registering ContentDeserializer for the abstract WSMessage lets onMessage call
        // fromJson(text, WSMessage.class) and get the concrete subclass.
        this.gson = new GsonBuilder()
                .disableHtmlEscaping()
                .registerTypeAdapter(WSMessage.class, new ContentDeserializer())
                .create();
    }

    /**
     * Gzips the UTF-8 bytes of the JSON; close() writes the gzip trailer, which must happen before
     * toByteArray or the receiver gets a truncated stream.
     */
    @NotNull
    private static ByteBuffer compress(@NotNull String data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data.getBytes(StandardCharsets.UTF_8));
        gzip.flush();
        gzip.close();

        return ByteBuffer.wrap(out.toByteArray());
    }

    private synchronized int getConnectionState() {
        return this.connectionState;
    }

    /**
     * Builds a TLS context backed by the platform's default trust manager, which OkHttp needs
     * together with that same manager.
     */
    private SSLSocketFactory getSslSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[] { getTrustManager() }, new java.security.SecureRandom());
        return sslContext.getSocketFactory();
    }

    private X509TrustManager getTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
            // Reached only if the platform offers no X509 manager; the checked exceptions are
            // wrapped too, so callers see one unchecked type.
            throw new IllegalStateException("No default X509TrustManager available");
        } catch (NoSuchAlgorithmException | KeyStoreException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /**
     * Called only from setConnectionState when entering NOT_CONNECTED.
     */
    private void reconnect() {
        if (this.isReconnectingToServers.get()) // условие нужно для проверки наличия запланированного переподключения
            return;

        if (getConnectionState() == STATE_CLOSED) // условие нужно для предотвращения переподключения после отключения
            return;

        this.isReconnectingToServers.set(true);

        // Runs on the main looper after the current delay; the delay grows only after this post,
        // so the first retry waits 250 ms.
        this.handler.postDelayed(() -> restartWebSocket(), this.delayMillisReconnect);

        if (this.delayMillisReconnect < 4000)
            this.delayMillisReconnect *= 2;
    }

    /**
     * Restarts only if the state is still NOT_CONNECTED when the delayed post fires; if it became
     * READY or CLOSED meanwhile, it just clears the pending flag.
     */
    private synchronized void restartWebSocket() {
        if (getConnectionState() == STATE_NOT_CONNECTED) {
            stopWebSocket();
            // Replies for the old socket can never arrive, so their pending entries are dropped.
            requestIds.clear();
            // Invalidating the URL makes the following startWebSocket ask CentralLoginHelper
            // afresh for the server address.
            this.centralLoginHelper.invalidateCurrentLocalUrl();
            // Cleared before starting so a failure of the new socket can schedule the next attempt
            // through reconnect.
            this.isReconnectingToServers.set(false);
            startWebSocket();
        } else
            this.isReconnectingToServers.set(false);
    }

    /**
     * Posts a bus event on every READY or NOT_CONNECTED call, even when the state is unchanged;
     * CLOSED posts nothing.
     */
    private synchronized void setConnectionState(int newConnectionState) {
        if (this.connectionState == STATE_CLOSED && newConnectionState == STATE_NOT_CONNECTED)
            return;

        this.connectionState = newConnectionState;

        switch (newConnectionState) {
            case STATE_CLOSED:
                break;
            case STATE_READY:
                bus.post(new BusConnectionStateChanged(true));
                this.delayMillisReconnect = 250;
                this.isReconnectingToServers.set(false);
                break;
            case STATE_NOT_CONNECTED:
                // reconnect runs before the event is posted, so a pending restart is already
                // scheduled when listeners hear of the disconnect.
                reconnect();
                bus.post(new BusConnectionStateChanged(false));
                break;
        }
    }

    /**
     * Builds each missing piece only: with the executor, client and socket all present it just
     * logs, so repeated calls do not open a second socket.
     */
    private synchronized void startWebSocket() {
        Timber.Tree logger = Timber.asTree();
        Timber.tag(LOG_TAG_WS_STATE);
        logger.d("Connecting to server...");
        if (this.executor == null) {
            this.executor = Executors.newSingleThreadExecutor();
        }

        if (this.okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.writeTimeout(
                    15L, TimeUnit.SECONDS
            );
            builder.connectTimeout(
                    15L, TimeUnit.SECONDS
            );
            builder.readTimeout(
                    20L, TimeUnit.SECONDS
            );

            try {
                // If TLS setup fails the error is logged and the client is built with OkHttp's
                // default TLS settings.
                builder.sslSocketFactory(getSslSocketFactory(), getTrustManager());
            } catch(NoSuchAlgorithmException | KeyManagementException exception) {
                Timber.tag(LOG_TAG_WS_STATE);
                logger.e(exception);
            }

            this.okHttpClient = builder.build();
        }

        if (this.webSocket == null) {
            String webSocketUrl = this.centralLoginHelper.getLocalWssServerUrl();

            // Returns with the executor and client built but no socket, leaving the state
            // unchanged.
            if (webSocketUrl == null) {
                Timber.tag(LOG_TAG_WS_STATE);
                logger.e(new RuntimeException("LocalWssServerUrl is null"));
                return;
            }

            Request.Builder builder = new Request.Builder();
            builder.url(webSocketUrl);

            Request request = builder.build();
            // Connects asynchronously; the outcome arrives through onOpen, onFailure and the other
            // callbacks of this listener.
            this.webSocket = this.okHttpClient.newWebSocket(request, this);
        }
    }

    /**
     * Tears down in order: the executor first so queued sends and handlers stop, then the socket,
     * then the client's threads; nulling each lets startWebSocket rebuild from scratch.
     */
    private synchronized void stopWebSocket() {
        if (this.executor != null) {
            this.executor.shutdownNow();
            this.executor = null;
        }

        if (this.webSocket != null) {
            // close() starts a normal close handshake and cancel() then drops the connection at
            // once.
            this.webSocket.close(STATUS_CODE_OK, null);
            this.webSocket.cancel();
            this.webSocket = null;
        }

        if (this.okHttpClient != null) {
            this.okHttpClient.dispatcher().cancelAll();
            this.okHttpClient.dispatcher().executorService().shutdownNow();
            this.okHttpClient = null;
        }
    }

    @NotNull
    private static String uncompress(@NotNull ByteBuffer data) throws IOException {
        byte[] temporary = new byte[data.capacity()];
        data.get(temporary);
        GZIPInputStream gunzip = new GZIPInputStream(new ByteArrayInputStream(temporary));

        int bufferSize = 65535;
        ByteArrayOutputStream out = new ByteArrayOutputStream(65535);
        byte[] buffer = new byte[bufferSize];
        int bytesRead;
        while ((bytesRead = gunzip.read(buffer)) != -1) {
            out.write(buffer, 0, bytesRead);
        }

        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Does not change the connection state; it stays CLOSED until the reply to the "Session.auth"
     * request arrives.
     */
    public void connect() {
        if (centralLoginHelper.getLocalWssServerUrl() != null) {
            startWebSocket();
        } else {
            Timber.Tree logger = Timber.asTree();
            Timber.tag(LOG_TAG_WS_STATE);
            logger.e(new RuntimeException("LocalWssServerUrl is null"));
        }
    }

    /**
     * CLOSED is set before stopping, so close or failure callbacks that stopWebSocket triggers
     * cannot schedule a reconnect.
     */
    public synchronized void disconnect() {
        setConnectionState(STATE_CLOSED);
        stopWebSocket();
        requestIds.clear();
        lastRequestId.set(0);
    }

    /**
     * Only logs; state changes come from onClosing and onFailure.
     */
    @Override
    public void onClosed(@NotNull WebSocket webSocket, int code, @NotNull String reason) {
        super.onClosed(webSocket, code, reason);
        Timber.Tree logger = Timber.asTree();
        Timber.tag(LOG_TAG_WS_STATE);
        logger.i("OnClosed %s", reason);
    }

    @Override
    public void onClosing(@NotNull WebSocket webSocket, int code, @NotNull String reason) {
        super.onClosing(webSocket, code, reason);
        Timber.Tree logger = Timber.asTree();
        Timber.tag(LOG_TAG_WS_STATE);
        logger.i("OnClosing %s", reason);

        // Only a close begun while READY starts a reconnect; closes in other states are just
        // logged.
        if (this.connectionState == STATE_READY) {
            setConnectionState(STATE_NOT_CONNECTED);
        }
    }

    @Override
    public void onFailure(@NotNull WebSocket webSocket, @NotNull Throwable throwable, @Nullable Response response) {
        super.onFailure(webSocket, throwable, response);
        Timber.Tree logger = Timber.asTree();
        Timber.tag(LOG_TAG_WS_STATE);
        logger.e(throwable);

        // Ignored while CLOSED, and for sockets that are no longer the current one.
        synchronized (this) {
            if (webSocket != this.webSocket)
                return;
            // For the current socket this schedules a restart, unless the state is CLOSED, as it
            // is before the first auth reply.
            setConnectionState(STATE_NOT_CONNECTED);
        }
    }

    /**
     * Returns the same request whether or not it was queued, so the result does not show that it
     * was sent; outside READY only WSSessionAuthType requests pass.
     */
    public synchronized WSRequest sendRequest(WSRequest request) {
        int connectionState = getConnectionState();

        if (!(request instanceof WSSessionAuthType) && connectionState != STATE_READY) {
            return request;
        }

        // No executor means startWebSocket has not run since the last stop; NOT_CONNECTED then
        // schedules a restart unless the state is CLOSED.
        if (executor == null) {
            setConnectionState(STATE_NOT_CONNECTED);
            return request;
        }

        this.executor.execute(() -> {
            // Registered before sending so that even a quick reply finds its handler class in
            // ContentDeserializer.
            WSConnector.requestIds.put(request.id, request.getHandlerClass());

            if (request.method.equals("Session.auth")) {
                authRequestId = request.id;
            }

            try {
                String requestJson = gson.toJson(request);

                boolean sendSuccess = webSocket.send(
                        ByteString.of(compress(requestJson).array()));

                // send returns false when OkHttp will not take the frame, which is treated as a
                // lost connection.
                if (!sendSuccess) {
                    setConnectionState(STATE_NOT_CONNECTED);
                } else {
                    Timber.Tree logger = Timber.asTree();
                    Timber.tag(LOG_TAG_WS_MESSAGES);
                    logger.d("Sending: %s", requestJson);
                }
            } catch (Exception exception) {
                // Only a failed auth send changes the state and forgets the auth id; other failed
                // requests are just logged and stay in requestIds.
                if (request.method.equals("Session.auth")) {
                    setConnectionState(STATE_NOT_CONNECTED);
                    authRequestId = -1;
                }

                Timber.Tree logger = Timber.asTree();
                Timber.tag(LOG_TAG_WS_STATE);
                logger.e(exception);
            }
        });

        return request;
    }


    /**
     * Parses on the socket's callback thread, then runs handle() on the executor so handlers run
     * one at a time in arrival order.
     */
    @Override
    public void onMessage(@NotNull WebSocket webSocket, @NotNull String text) {
        super.onMessage(webSocket, text);

        try {
            WSMessage wsMessage = gson.fromJson(text, WSMessage.class);

            // Null means ContentDeserializer found no class for the message's method name or reply
            // id.
            if (wsMessage != null) {
                Timber.Tree logger = Timber.asTree();
                Timber.tag(LOG_TAG_WS_MESSAGES);
                logger.d("OnMessage::: %s", text);
                executor.execute(() -> {
                    // Set before handle() so the auth reply's handler, and any request it sends,
                    // already sees READY.
                    if (wsMessage.id == authRequestId) {
                        setConnectionState(STATE_READY);
                    }
                    wsMessage.handle();
                });
            } else {
                Timber.Tree logger = Timber.asTree();
                Timber.tag(LOG_TAG_WS_MESSAGES);
                logger.w("DTO NOT FOUND %s", text);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            if (exception instanceof JsonParseException) {
                Timber.Tree logger = Timber.asTree();
                Timber.tag(LOG_TAG_WS_MESSAGES);
                logger.w("UNKNOWN JSON %s", text);
            } else {
                Timber.Tree logger = Timber.asTree();
                Timber.tag(LOG_TAG_WS_STATE);
                logger.w("Exception::: %s", exception.getMessage());
            }
        }
    }

    /**
     * Binary frames are treated as gzipped JSON and routed through the text handler; decompression
     * errors are logged and the frame is dropped.
     */
    @Override
    public void onMessage(@NotNull WebSocket webSocket, @NotNull ByteString bytes) {
        super.onMessage(webSocket, bytes);
        Timber.Tree logger = Timber.asTree();
        Timber.tag(LOG_TAG_WS_STATE);
        logger.d("OnMessage(binary:" + bytes.asByteBuffer().capacity() + ")");

        try {
            onMessage(webSocket, uncompress(bytes.asByteBuffer()));
        } catch (Exception exception) {
            exception.printStackTrace();
            Timber.tag(LOG_TAG_WS_STATE);
            logger.e(exception);
        }
    }

    /**
     * Only logs; the state stays as it was until the auth reply arrives.
     */
    @Override
    public void onOpen(@NotNull WebSocket webSocket, @NotNull Response response) {
        super.onOpen(webSocket, response);
        Timber.Tree logger = Timber.asTree();
        Timber.tag(LOG_TAG_WS_STATE);
        logger.d("OnOpen");
    }

    /**
     * Routes by "method" first: a message with a method name is a server event and its "id" is
     * ignored, so an unknown method gives null even if the id matches a pending request.
     */
    private static final class ContentDeserializer implements JsonDeserializer<WSMessage> {
        @Override
        public WSMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonPrimitive jsonPrimitive = json.getAsJsonObject().getAsJsonPrimitive("method");
            if (jsonPrimitive != null) { // serverRequest
                String methodName = jsonPrimitive.getAsString();
                Class<?> eventClass = events.get(methodName);
                if (eventClass != null) {
                    return (WSMessage)context.deserialize(json, eventClass);
                }
            } else {
                jsonPrimitive = json.getAsJsonObject().getAsJsonPrimitive("id");
                if (jsonPrimitive != null) { // result of clientRequest
                    // Example: {"id":7,...} with 7 mapped to class X gives an X and removes entry
                    // 7, so a second reply with id 7 gives null.
                    int id = jsonPrimitive.getAsInt();
                    Class<?> eventClass = requestIds.get(id);
                    if (eventClass != null) {
                        requestIds.remove(id);
                        return (WSMessage)context.deserialize(json, eventClass);
                    }
                }
            }

            return null;
        }
    }

    static {
        // Filled once at class load; afterwards the table is only read.
        events = new SimpleArrayMap<>();
        requestIds = new ConcurrentHashMap<>();

        lastRequestId = new AtomicInteger();

        events.put("onConnect", WSMethodOnConnect.class);
        events.put("onShiftStarted", WSMethodOnShiftStarted.class);
        events.put("onShiftEnded", WSMethodOnShiftEnded.class);
        events.put("Order.view.updated", WSMethodOrdersViewUpdated.class);
        events.put("Order.view.initialized", WSMethodOrdersViewUpdated.class);
        events.put("Sms.status", WSMethodSmsStatus.class);
        events.put("Call.status", WSMethodCallStatus.class);
        events.put("Order.offer", WSMethodOrderOffer.class);
        events.put("Order.offer.expired", WSMethodOrderOfferExpired.class);
        events.put("onLogOut", WSMethodOnLogOut.class);
        events.put("TaxiStands.positionBecome", WSMethodStandsPositionBecome.class);
        events.put("TaxiStands.positionGone", WSMethodStandsPositionGone.class);
        events.put("DriverPlans.activated", WSMethodDriverPlansActivated.class);
        events.put("DriverPlans.deactivated", WSMethodDriverPlansDeactivated.class);
        events.put("Session.configs", WSMethodSessionConfigs.class);
        events.put("Account.update", WSMethodAccountUpdate.class);
        events.put("Car.options.updated", WSCarOptionsUpdated.class);
        events.put("Chat.join", WSChatJoin.class);
        events.put("Order.client.position", WSOrderClientPosition.class);
        events.put("PrinonoService.status", WSPrinonoServiceStatus.class);
        events.put("ReturnTrip.updated", WSReturnTripUpdated.class);
        events.put("Order.closed", WSOrderClosed.class);
        events.put("VehicleInspection.status.updated", VehicleStatusUpdated.class);
    }
}
