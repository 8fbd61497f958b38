// Stand-in for the card-payment SDK ru.tinkoff.acquiring.sdk (not served): the bank API facade, form POSTs to <hive.tinkoff.url>/rest/<Method>.
package ru.tinkoff.acquiring.sdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls the bank's API the way the SDK does: every request carries TerminalKey and a Token, the
 * sha256 hex of its values (with Password) ordered by key name. The server address is the
 * system property hive.tinkoff.url (the app's bank address setting); an answer with Success false
 * or a failed call throws AcquiringSdkException.
 */
public class AcquiringSdk {

    private static final OkHttpClient HTTP = new OkHttpClient();

    private final String terminalKey;
    private final String password;

    /**
     * publicKey is dropped, unlike the SDK, which encrypts CardData with it; attachCard here sends
     * the card exactly as typed.
     */
    public AcquiringSdk(String terminalKey, String password, String publicKey) {
        this.terminalKey = terminalKey;
        this.password = password;
    }

    /** The SDK's debug log switch; this stand-in logs nothing. */
    public static void setDebug(boolean isDebug) {
    }

    public Card[] getCardList(String customerKey) {
        JsonElement answer = call("GetCardList", "CustomerKey", customerKey);
        JsonArray list = answer.getAsJsonArray();
        Card[] cards = new Card[list.size()];
        for (int i = 0; i < cards.length; i++) {
            JsonObject c = list.get(i).getAsJsonObject();
            cards[i] = new Card(c.get("Pan").getAsString(), c.get("CardId").getAsString(), CardStatus.fromLetter(c.get("Status").getAsString()));
        }
        return cards;
    }

    public boolean removeCard(String customerKey, String cardId) {
        return call("RemoveCard", "CustomerKey", customerKey, "CardId", cardId).getAsJsonObject().get("Success").getAsBoolean();
    }

    /** The card form's step: attaches the typed card ("PAN=...;ExpDate=...") to the customer; the new card's id. */
    String attachCard(String customerKey, String cardData) {
        return call("AttachCard", "CustomerKey", customerKey, "CardData", cardData).getAsJsonObject().get("CardId").getAsString();
    }

    /** The pay form's steps: a payment of the amount, paid with the saved card; the payment's id. */
    long payWithCard(Money amount, String orderId, String customerKey, String description, String cardId) {
        JsonObject init = call("Init", "Amount", String.valueOf(amount.getCoins()), "OrderId", orderId,
                "CustomerKey", customerKey, "Description", description).getAsJsonObject();
        String paymentId = init.get("PaymentId").getAsString();
        call("FinishAuthorize", "PaymentId", paymentId, "CardId", cardId);
        return Long.parseLong(paymentId);
    }

    private JsonElement call(String method, String... keyValues) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("TerminalKey", terminalKey);
        for (int i = 0; i < keyValues.length; i += 2) if (keyValues[i + 1] != null) params.put(keyValues[i], keyValues[i + 1]);
        TreeMap<String, String> signed = new TreeMap<>(params);
        signed.put("Password", password);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
        form.add("Token", sha256(String.join("", signed.values())));
        String url = System.getProperty("hive.tinkoff.url", "https://securepay.tinkoff.ru") + "/rest/" + method;
        try (Response response = HTTP.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            JsonElement answer = JsonParser.parseString(response.body().string());
            if (answer.isJsonObject() && answer.getAsJsonObject().has("Success") && !answer.getAsJsonObject().get("Success").getAsBoolean()) {
                throw new AcquiringSdkException(method + ": " + answer.getAsJsonObject().get("Message").getAsString());
            }
            return answer;
        } catch (IOException | RuntimeException e) {
            if (e instanceof AcquiringSdkException) throw (AcquiringSdkException) e;
            throw new AcquiringSdkException(e);
        }
    }

    private static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
