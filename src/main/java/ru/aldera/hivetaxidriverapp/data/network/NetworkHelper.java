/*
 * Builds the OkHttp pieces that the REST clients share: an interceptor that sets locale,
 * user-agent and keep-alive headers, an interceptor that signs each request with an HMAC-SHA256
 * Authentication header, a logging interceptor, and a TLS socket factory backed by the platform's
 * default trust manager. The signing interceptor gets its Date and Authentication pair from
 * headerAuthorization, which signs one request path at one instant. The methods are static and
 * keep no state, so each interceptor call works out its headers afresh.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import android.util.Base64;

import okhttp3.Interceptor;
import okhttp3.Request;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import utils.TimeUtils;

import locale.LocaleHelper;

import okhttp3.logging.HttpLoggingInterceptor;

import org.joda.time.format.DateTimeFormat;

import timber.log.Timber;

public final class NetworkHelper {

    private static final String HMAC_SHA256_KEYSPEC = "HmacSHA256";

    /**
     * Timber tag set before each line that the logging interceptor writes.
     */
    static final String LOG_TAG_REST = "REST:";

    private NetworkHelper() {
    }

    static Interceptor createHeaderInterceptor() {
        return chain -> {
            // Locale.toString joins language and country with an underscore, so "en_US" becomes
            // "en-US". A locale that has only a language gives two characters, such as "ru".
            final String language = Locale.getDefault().toString().replace("_", "-");
            final StringBuilder languageHeader = new StringBuilder(language);

            // Only a bare two-letter language code gets a country added through LocaleHelper.
            // Anything longer, such as "en-US" or a three-letter code, is sent unchanged.
            if (languageHeader.length() == 2) {
                languageHeader.append("-").append(LocaleHelper.countryFor(language));
            }

            // header() replaces any value already set for these names. For "en-US" the result is
            // "en-US,en-US;q=0.8", which keeps English as a lower-weighted fallback.
            Request newRequest = chain.request().newBuilder()
                    .header("Accept-Language", languageHeader.toString() + ",en-US;q=0.8")
                    .header("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2272.76 Safari/537.36")
                    .header("Connection", "keep-alive")
                    .build();

            return chain.proceed(newRequest);
        };
    }

    /**
     * id and key are fixed when the interceptor is built, so every request through it is signed
     * with the same identity and Base64 key.
     */
    static Interceptor createHmacHeaderInterceptor(final String id, final String key) {
        return chain -> {
            // Only the URI path is signed, so query parameters and the host are not part of the
            // string to sign.
            String path = chain.request().url().uri().getPath();
            // The payload is always empty here, so request bodies are not covered by the
            // signature. The timestamp comes from TimeUtils' synced time.
            Map<String, String> head = NetworkHelper.headerAuthorization("", path, id, key, TimeUtils.INSTANCE.getSyncedTimeMillis());

            // The Date sent must be the exact string that was signed, which is why both headers
            // come from one headerAuthorization result.
            Request newRequest = chain.request().newBuilder()
                    .header("Date", head.get("Date"))
                    .header("Authentication", head.get("Authentication"))
                    .build();

            return chain.proceed(newRequest);
        };
    }

    static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> {
            // Timber.tag applies only to the next log call, so it is set again before each
            // message.
            Timber.tag(LOG_TAG_REST);
            Timber.d(message);
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // The later setLevel call wins, so the interceptor logs at BODY, which includes both
        // headers and bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;
    }

    // Platform default trust manager, so server certificates are validated
    static X509TrustManager createTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default certificate store.
            factory.init((KeyStore) null);
            // The first X509TrustManager found is returned. If the factory offers none, the method
            // ends with an IllegalStateException.
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No default X509TrustManager");
    }

    static SSLSocketFactory getSslSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // A new context is built on each call, with no client key managers and the trust manager
        // from createTrustManager.
        final SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{ createTrustManager() }, new SecureRandom());
        return sslContext.getSocketFactory();
    }

    /**
     * Authorization header creation
     *
     * @param payload     Create digest of content. Content is empty string when API method doesn't have body data.
     * @param apiMethod   API method path like /api/driver-app/1.0/car
     * @param usID        - user identity
     * @param key         key for digest authentication
     * @param requestTime - the current ms
     * @return { Date: string; Authentication: string }
     */
    public static Map<String, String> headerAuthorization(final String payload, final String apiMethod, final String usID, final String key, final long requestTime) {
        // Any null argument yields null instead of a header map, so callers must handle a null
        // result.
        if (payload == null || apiMethod == null || usID == null || key == null) {
            return null;
        }

        try {

            // The key arrives as Base64 text and is decoded to raw bytes before it is used as the
            // HMAC secret.
            SecretKeySpec hmacKeySpec = new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), HMAC_SHA256_KEYSPEC);
            Mac hmac = Mac.getInstance(HMAC_SHA256_KEYSPEC);

            hmac.init(hmacKeySpec);

            // Formats an HTTP-style date in UTC with English day and month names, so the signed
            // string does not depend on the device's locale or time zone.
            String nowDate = DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'")
                    .withZoneUTC()
                    .withLocale(Locale.ENGLISH)
                    .print(requestTime);

            // A fresh random nonce makes signatures differ for the same path within the same
            // second. It is also sent in the Authentication value.
            String nonce = String.valueOf(Math.abs(new SecureRandom().nextLong()));

            // The parts are joined with no separator, in the order payload, path, date, nonce. For
            // example, an empty payload, path "/api/driver-app/1.0/car" and nonce "42" sign
            // "/api/driver-app/1.0/car" followed directly by the date and "42".
            StringBuilder stringToSign = new StringBuilder()
                    .append(payload)
                    .append(apiMethod)
                    .append(nowDate)
                    .append(nonce);

            byte[] hashCalculated = hmac.doFinal(stringToSign.toString().getBytes(StandardCharsets.UTF_8));
            String hashDigest = Base64.encodeToString(hashCalculated, Base64.NO_WRAP);

            // The result has the form "hmac <usID>:<nonce>:<Base64 HMAC>", for example "hmac
            // 17:42:..." for usID "17" and nonce "42".
            String authentication = String.format("hmac %s:%s:%s", usID, nonce, hashDigest);

            final Map<String, String> headerMap = new HashMap<>();
            headerMap.put("Date", nowDate);
            headerMap.put("Authentication", authentication);

            return headerMap;

        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            // Algorithm or key failures are only printed, and the method then falls through to
            // return null.
            e.printStackTrace();
        }

        return null;
    }

}
