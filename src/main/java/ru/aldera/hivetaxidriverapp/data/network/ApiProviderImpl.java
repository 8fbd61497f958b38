/*
 * Builds the Retrofit clients that the driver app uses to reach its own servers and the public
 * geocoders. Each client gets its own OkHttp client with fixed timeouts, HTTP/1.1 only and a
 * shared header interceptor, and the clients for the app's own servers also get a custom SSL
 * socket factory. Base URLs for those servers come from the CentralLoginHelper created in the
 * constructor, so the host picked by that helper's rotation decides where each newly built client
 * points. HRApi, OSMApi, YandexApi and TinkoffApi clients are cached in fields and reused, while
 * every other getter builds a new client on each call.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import android.content.Context;

import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

import timber.log.Timber;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.osm.OSMApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex.YandexApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.BigDecimalAdapter;
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.PrinonoApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.inspection.InspectionApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.inspection.InspectionApiHelper;
import ru.aldera.hivetaxidriverapp.data.network.rest.inspection.InspectionApiHelperImpl;
import ru.aldera.hivetaxidriverapp.data.network.rest.money.MoneyApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.organizations.OrganizationsListApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.stoplist.StopListApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.stoplist.StopListApiImpl;
import ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff.TinkoffApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.track.TrackApi;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSConnector;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

public final class ApiProviderImpl implements ApiProvider {
    /**
     * One helper per provider; it holds the server rotation indexes, so the REST builders here and
     * the WebSocket connector read the same current host.
     */
    private final CentralLoginHelper centralLoginHelper;
    private final WSConnector wsConnector;

    /**
     * Cached HRApi client; it is reused only while hiveRESTUrl still equals the helper's current
     * local server URL.
     */
    private HRApi hiveREST;
    /**
     * Base URL the cached hiveREST was built with; each getHiveApi call compares against it to
     * detect a server switch.
     */
    private String hiveRESTUrl;

    /**
     * Built on first use and then kept for this object's lifetime, because its base URL is a fixed
     * public host.
     */
    private YandexApi yandexApi;

    /**
     * Built on first use and never rebuilt, since its base URL does not change.
     */
    private OSMApi osmApi;

    /**
     * Built on first use; its base URL is read from config only at that moment.
     */
    private TinkoffApi tinkoffApi;

    /**
     * The helper is created first because the WSConnector is handed it.
     */
    public ApiProviderImpl(Context context, HiveBus hiveBus) {
        centralLoginHelper = new CentralLoginHelper(context);
        wsConnector = new WSConnector(hiveBus, centralLoginHelper);
    }

    @Override
    public CentralLoginHelper getCentralLoginHelper() {
        return centralLoginHelper;
    }

    /**
     * Builds a new, uncached PrinonoApi client for the current local server, so each call follows
     * the helper's rotation. The hiveKeyId and hmacSecret pair is bound into the interceptor and
     * stays fixed for this client's lifetime.
     */
    @Override
    public PrinonoApi getPrinonoApi(String hiveKeyId, String hmacSecret) {

        String baseUrl = getCentralLoginHelper().getLocalServerUrl();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        // OkHttp runs application interceptors in the order they are added. The HMAC header is
        // therefore applied first, and the logging interceptor, added last, sees the headers set
        // before it.
        builder.addInterceptor(NetworkHelper.createHmacHeaderInterceptor(hiveKeyId, hmacSecret));
        builder.addInterceptor(NetworkHelper.createHeaderInterceptor());
        builder.addInterceptor(NetworkHelper.createLoggingInterceptor());
        try {
            // If the SSL context cannot be made, the exception is only printed. The client then
            // keeps OkHttp's default socket factory and trust, so requests still go out.
            builder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        // The custom BigDecimalAdapter is added here and in getMoneyApi, but not in
        // getInspectionApiHelper.
        Moshi moshi = new Moshi.Builder().add(new BigDecimalAdapter()).build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addConverterFactory(MoshiConverterFactory.create(moshi));
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.client(builder.build());

        Retrofit retrofit = retrofitBuilder.build();

        return retrofit.create(PrinonoApi.class);
    }

    @Override
    public HRApi getHiveApi() {
        String url = getCentralLoginHelper().getLocalServerUrl();
        if (url == null || "".equals(url)) {
            return null;
        }
        
        if (hiveREST == null || (hiveRESTUrl == null || !hiveRESTUrl.equals(url))) {
            // Timber.tag applies only to the next log call, so it must come right before Timber.d.
            Timber.tag("REST:");
            Timber.d("Creating HRApi REST service");

            // Recorded before the client is built so that later calls compare against the new
            // host.
            hiveRESTUrl = url;

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(15, TimeUnit.SECONDS);
            builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            builder.addInterceptor(NetworkHelper.createHeaderInterceptor());
            builder.addInterceptor(NetworkHelper.createLoggingInterceptor());

            try {
                builder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                e.printStackTrace();
            }

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // Gson is used here, unlike the Moshi-based HMAC clients, so HRApi models are mapped
            // by Gson's field reflection.
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.baseUrl(url);
            retrofitBuilder.client(builder.build());

            Retrofit retrofit = retrofitBuilder.build();

            hiveREST = retrofit.create(HRApi.class);
        }


        return hiveREST;
    }

    /**
     * Wraps a freshly built, HMAC-signed InspectionApi in InspectionApiHelperImpl. Its Moshi
     * instance has no custom adapters, and nothing is cached, so each call targets the current
     * host.
     */
    @Override
    public InspectionApiHelper getInspectionApiHelper(String hiveKeyId, String hmacSecret) {
        String baseUrl = getCentralLoginHelper().getLocalServerUrl();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        builder.addInterceptor(NetworkHelper.createHmacHeaderInterceptor(hiveKeyId, hmacSecret));
        builder.addInterceptor(NetworkHelper.createHeaderInterceptor());
        builder.addInterceptor(NetworkHelper.createLoggingInterceptor());
        try {
            builder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        Moshi moshi = new Moshi.Builder().build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addConverterFactory(MoshiConverterFactory.create(moshi));
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.client(builder.build());

        Retrofit retrofit = retrofitBuilder.build();

        InspectionApi inspectionApi = retrofit.create(InspectionApi.class);

        return new InspectionApiHelperImpl(inspectionApi);
    }

    /**
     * Same setup as getPrinonoApi, including the BigDecimalAdapter. The raw MoneyApi is returned
     * without a helper wrapper.
     */
    @Override
    public MoneyApi getMoneyApi(String hiveKeyId, String hmacSecret) {

        String baseUrl = getCentralLoginHelper().getLocalServerUrl();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        builder.addInterceptor(NetworkHelper.createHmacHeaderInterceptor(hiveKeyId, hmacSecret));
        builder.addInterceptor(NetworkHelper.createHeaderInterceptor());
        builder.addInterceptor(NetworkHelper.createLoggingInterceptor());
        try {
            builder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        Moshi moshi = new Moshi.Builder().add(new BigDecimalAdapter()).build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addConverterFactory(MoshiConverterFactory.create(moshi));
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.client(builder.build());

        Retrofit retrofit = retrofitBuilder.build();

        return retrofit.create(MoneyApi.class);
    }

    /**
     * Uses the organization URL instead of the local server list and returns null when the helper
     * gives none. The client built here has no HMAC signing and uses Gson.
     */
    @Override
    public OrganizationsListApi getOrganizationsListApi() {
        String url = centralLoginHelper.getOrganizationUrl();
        if (url == null) {
            return null;
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.addInterceptor(NetworkHelper.createHeaderInterceptor());
        builder.addInterceptor(NetworkHelper.createLoggingInterceptor());
        try {
            builder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.baseUrl(url);
        retrofitBuilder.client(builder.build());

        Retrofit retrofit = retrofitBuilder.build();

        return retrofit.create(OrganizationsListApi.class);
    }

    /**
     * No custom SSL factory or hostname verifier is set, so the cached client uses OkHttp's
     * platform defaults against the fixed public host.
     */
    @Override
    public OSMApi getOsmApi() {

        if (osmApi == null) {

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(15, TimeUnit.SECONDS);
            builder.addInterceptor(NetworkHelper.createHeaderInterceptor());
            builder.addInterceptor(NetworkHelper.createLoggingInterceptor());

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.baseUrl("https://nominatim.openstreetmap.org");
            retrofitBuilder.client(builder.build());

            Retrofit retrofit = retrofitBuilder.build();

            osmApi = retrofit.create(OSMApi.class);
        }

        return osmApi;
    }

    /**
     * StopListApiImpl receives the current local server URL and a ready OkHttpClient and performs
     * the requests itself. No timeouts, protocol limit or logging are set here, so OkHttp's
     * defaults apply (10 seconds per timeout).
     */
    @Override
    public StopListApi getStopListApi() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        builder.addInterceptor(NetworkHelper.createHeaderInterceptor());
        try {
            builder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        return new StopListApiImpl(centralLoginHelper.getLocalServerUrl(), builder.build());
    }

    /**
     * Built once with default SSL and Gson. A later change to the config URL is not picked up,
     * because the cached client is returned from then on.
     */
    @Override
    public TinkoffApi getTinkoffApi() {

        if(tinkoffApi == null){

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(15, TimeUnit.SECONDS);
            builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            builder.addInterceptor(NetworkHelper.createHeaderInterceptor());
            builder.addInterceptor(NetworkHelper.createLoggingInterceptor());

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.baseUrl(config.TinkoffConfig.getUrl());
            retrofitBuilder.client(builder.build());

            Retrofit retrofit = retrofitBuilder.build();

            tinkoffApi = retrofit.create(TinkoffApi.class);
        }

        return tinkoffApi;
    }

    /**
     * Uses a shorter 5-second connect timeout than the other local server clients. It is rebuilt
     * on each call, so it always targets the host currently selected by the rotation.
     */
    @Override
    public TrackApi getTrackApi() {
        String baseUrl = centralLoginHelper.getLocalServerUrl();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        builder.addInterceptor(NetworkHelper.createHeaderInterceptor());
        builder.addInterceptor(NetworkHelper.createLoggingInterceptor());
        try {
            builder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.client(builder.build());

        Retrofit retrofit = retrofitBuilder.build();

        return retrofit.create(TrackApi.class);
    }

    /**
     * Always the single connector made in the constructor; it is never recreated.
     */
    @Override
    public WSConnector getWebSocket() {
        return wsConnector;
    }

    /**
     * Cached after the first call, with default SSL, Gson and the fixed public geocoding host.
     */
    @Override
    public YandexApi getYandexApi() {

        if (yandexApi == null) {

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(15, TimeUnit.SECONDS);
            builder.addInterceptor(NetworkHelper.createHeaderInterceptor());
            builder.addInterceptor(NetworkHelper.createLoggingInterceptor());

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.baseUrl("https://geocode-maps.yandex.ru");
            retrofitBuilder.client(builder.build());

            Retrofit retrofit = retrofitBuilder.build();

            yandexApi = retrofit.create(YandexApi.class);
        }

        return yandexApi;
    }
}
