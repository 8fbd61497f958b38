// Stand-in test server for the app's servers: one order chat connection (path from Order.chat / Chat.join), plain-text JSON frames.
package stubserver;

import static stubserver.StubState.GSON;
import static stubserver.StubState.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Frames are {"method":"chat.…","id":N,"message":{…}}. A chat holds
 * {orderId, messages:[{id, author:"driver"|"client", text, dateTime, read}]}.
 * <ul>
 * <li>on open: chat.messagesFound {messages:[…]}</li>
 * <li>chat.sendMessage {text} → stored; chat.messageSent {messageId} (same id) to the sender and
 *     chat.messageReceived {message:{…}} to the chat's other connections</li>
 * <li>chat.readMessages {messageIds} → chat.messagesRead {messageIds}</li>
 * <li>chat.getAllMessages → chat.messagesFound</li>
 * </ul>
 * Other methods (the client's acknowledgements) are only logged.
 */
final class ChatSocket extends WebSocketListener {
    private final StubServer server;
    private final StubState st;
    final String path;
    private WebSocket ws;

    ChatSocket(StubServer server, String path) {
        this.server = server;
        this.st = server.state();
        this.path = path;
    }

    void send(String method, long id, JsonObject message) {
        JsonObject frame = obj("method", method, "id", id, "message", message);
        if (ws != null) ws.send(GSON.toJson(frame));
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        ws = webSocket;
        synchronized (st) {
            server.chatOpened(this);
            send("chat.messagesFound", 0, obj("messages", chat().getAsJsonArray("messages")));
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        onMessage(webSocket, bytes.utf8());
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
        String method = frame.has("method") ? frame.get("method").getAsString() : "";
        long id = frame.has("id") && !frame.get("id").isJsonNull() ? frame.get("id").getAsLong() : 0;
        JsonObject message = frame.has("message") && frame.get("message").isJsonObject() ? frame.getAsJsonObject("message") : new JsonObject();
        server.log("chat", method, frame, null);
        synchronized (st) {
            JsonObject chat = chat();
            switch (method) {
                case "chat.sendMessage": {
                    JsonObject stored = server.addChatMessage(chat, "driver", findText(message));
                    send("chat.messageSent", id, obj("messageId", stored.get("id")));
                    server.chatBroadcast(path, this, stored);
                    break;
                }
                case "chat.readMessages": {
                    JsonArray ids = findArray(message, "messageIds");
                    for (JsonElement m : chat.getAsJsonArray("messages")) {
                        JsonObject mo = m.getAsJsonObject();
                        if (ids == null || ids.contains(mo.get("id"))) mo.addProperty("read", true);
                    }
                    send("chat.messagesRead", id, obj("messageIds", ids));
                    break;
                }
                case "chat.getAllMessages":
                    send("chat.messagesFound", id, obj("messages", chat.getAsJsonArray("messages")));
                    break;
                default:
            }
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
        server.chatClosed(this);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        server.chatClosed(this);
    }

    private JsonObject chat() {
        return st.chats.get(path);
    }

    /** The message text: a "text" member at any depth (the app wraps its message in params). */
    private static String findText(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equals("text") && e.getValue().isJsonPrimitive()) return e.getValue().getAsString();
            if (e.getValue().isJsonObject()) {
                String t = findText(e.getValue().getAsJsonObject());
                if (t != null) return t;
            }
        }
        return null;
    }

    private static JsonArray findArray(JsonObject o, String key) {
        if (o.has(key) && o.get(key).isJsonArray()) return o.getAsJsonArray(key);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonObject()) {
                JsonArray a = findArray(e.getValue().getAsJsonObject(), key);
                if (a != null) return a;
            }
        }
        return null;
    }
}
