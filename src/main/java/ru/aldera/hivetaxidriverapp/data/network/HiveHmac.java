/*
 * Builds the "Date" and "Authentication" headers for a request, signed with HMAC-SHA256.
 * headerAuthorization reads the identity and a Base64 secret from the user session, and newSigner
 * turns the decoded secret into a keyed Mac. newSignature then signs the method, path, date and a
 * random nonce with that Mac and returns the two header values in a map. A new signer is built on
 * each call, so no Mac state carries over between requests.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.joda.time.format.DateTimeFormat;

import ru.aldera.hivetaxidriverapp.AppServices;

import utils.TimeUtils;

// это класс подписи и аутентификации
public final class HiveHmac {
    private static final Charset UTF8 = StandardCharsets.UTF_8;
    private static final String HMAC_SHA256_KEYSPEC = "HmacSHA256";

    private final String identity;
    private final Mac mac;

    private HiveHmac(String identity, Mac mac) {
        this.mac = mac;
        this.identity = identity;
    }

    /**
     * Returns null if the method, path, identity or secret is null, or if the Mac cannot be
     * created or keyed, so callers must handle a null map.
     */
    public static Map<String, String> headerAuthorization(String httpMethod, String httpPath) {
        if (httpMethod != null &&
                httpPath != null) {
            String identity = AppServices.userSession().getIdentity();
            String secret = AppServices.userSession().getSecret();
            if (identity != null && secret != null) {
                HiveHmac signer;
                try {
                    // The session keeps the secret as Base64 text, and the decoded bytes are the
                    // HMAC key.
                    signer = HiveHmac.newSigner(identity, Base64.decode(secret, Base64.NO_WRAP));
                    return signer.newSignature(httpMethod, httpPath);
                } catch (NoSuchAlgorithmException | InvalidKeyException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private Map<String, String> newSignature(String method, String path) {
        // The English locale keeps day and month names like "Mon" and "Jan" whatever the device
        // language is, and the time comes from TimeUtils' synced clock.
        String requestTime = DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'")
                .withZoneUTC()
                .withLocale(Locale.ENGLISH)
                .print(TimeUtils.INSTANCE.getSyncedTimeMillis());
        // The nonce is 48 random bits printed in hex, at most 12 digits, and shorter when leading
        // digits are zero.
        String nonce = new BigInteger(48, new SecureRandom()).toString(16);
        // The parts are joined with no separator, for example "GET" + "/orders" + date + nonce, so
        // the server must rebuild exactly this string to check the signature.
        byte[] signatureBytes = (method + path + requestTime + nonce).getBytes(UTF8);
        mac.reset();
        String signature = Base64.encodeToString(mac.doFinal(signatureBytes), Base64.NO_WRAP);
        // The header value has the form "hmac identity:nonce:signature", where the signature is
        // the Base64 of the 32-byte HMAC.
        String authValue = String.format("hmac %s:%s:%s", identity, nonce, signature);
        Map<String, String> m = new HashMap<>();
        // The same requestTime that was signed is sent, so the server can recompute the signature
        // from the headers.
        m.put("Date", requestTime);
        m.put("Authentication", authValue);
        return m;
    }

    private static HiveHmac newSigner(String identity, byte[] secret) throws InvalidKeyException, NoSuchAlgorithmException {
        Mac mac = Mac.getInstance(HMAC_SHA256_KEYSPEC);
        mac.init(new SecretKeySpec(secret, HMAC_SHA256_KEYSPEC));
        return new HiveHmac(identity, mac);
    }
}
