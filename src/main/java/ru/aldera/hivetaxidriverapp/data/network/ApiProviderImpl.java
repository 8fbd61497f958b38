package ru.aldera.hivetaxidriverapp.data.network;

import a1.y_2;

import android.content.Context;

import com.squareup.moshi.Moshi;

import i0.d0_2;
import i0.e0_2;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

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
    private final CentralLoginHelper centralLoginHelper;
    private final WSConnector wsConnector;

    private HRApi hiveREST;
    private String hiveRESTUrl;

    private YandexApi yandexApi;

    private OSMApi osmApi;

    private TinkoffApi tinkoffApi;

    public ApiProviderImpl(Context context, HiveBus hiveBus) {
        centralLoginHelper = new CentralLoginHelper(context);
        wsConnector = new WSConnector(hiveBus, centralLoginHelper);
    }

    @Override
    public CentralLoginHelper getCentralLoginHelper() {
        return centralLoginHelper;
    }

    @Override
    public PrinonoApi getPrinonoApi(String hiveKeyId, String hmacSecret) {

        String baseUrl = getCentralLoginHelper().getLocalServerUrl();

        d0_2.a builder = new d0_2.a();
        builder.c(10, TimeUnit.SECONDS);
        builder.d(15, TimeUnit.SECONDS);
        builder.L(Collections.singletonList(e0_2.HTTP_1_1));
        builder.J((hostname, session) -> true);
        builder.a(NetworkHelper.createHmacHeaderInterceptor(hiveKeyId, hmacSecret));
        builder.a(NetworkHelper.createHeaderInterceptor());
        builder.a(NetworkHelper.createLoggingInterceptor());
        try {
            builder.M(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        Moshi moshi = new Moshi.Builder().add(new BigDecimalAdapter()).build();

        y_2.b_2 retrofitBuilder = new y_2.b_2();
        retrofitBuilder.a(c1.a.c(moshi));
        retrofitBuilder.b(baseUrl);
        retrofitBuilder.d(new d0_2(builder));

        y_2 retrofit = retrofitBuilder.c();

        return retrofit.b(PrinonoApi.class);
    }

    @Override
    public HRApi getHiveApi() {
        String url = getCentralLoginHelper().getLocalServerUrl();
        if (url == null || "".equals(url)) {
            return null;
        }
        
        if (hiveREST == null || (hiveRESTUrl == null || !hiveRESTUrl.equals(url))) {
            w7.a.a_4.k("REST:");
            w7.a.a_4.a("Creating HRApi REST service");

            hiveRESTUrl = url;

            d0_2.a builder = new d0_2.a();
            builder.c(10, TimeUnit.SECONDS);
            builder.d(15, TimeUnit.SECONDS);
            builder.L(Collections.singletonList(e0_2.HTTP_1_1));
            builder.J((hostname, session) -> true);
            builder.a(NetworkHelper.createHeaderInterceptor());
            builder.a(NetworkHelper.createLoggingInterceptor());

            try {
                builder.M(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                e.printStackTrace();
            }

            y_2.b_2 retrofitBuilder = new y_2.b_2();
            retrofitBuilder.a(b1.a.c());
            retrofitBuilder.b(url);
            retrofitBuilder.d(new d0_2(builder));

            y_2 retrofit = retrofitBuilder.c();

            hiveREST = retrofit.b(HRApi.class);
        }


        return hiveREST;
    }

    @Override
    public InspectionApiHelper getInspectionApiHelper(String hiveKeyId, String hmacSecret) {
        String baseUrl = getCentralLoginHelper().getLocalServerUrl();

        d0_2.a builder = new d0_2.a();
        builder.c(10, TimeUnit.SECONDS);
        builder.d(15, TimeUnit.SECONDS);
        builder.L(Collections.singletonList(e0_2.HTTP_1_1));
        builder.J((hostname, session) -> true);
        builder.a(NetworkHelper.createHmacHeaderInterceptor(hiveKeyId, hmacSecret));
        builder.a(NetworkHelper.createHeaderInterceptor());
        builder.a(NetworkHelper.createLoggingInterceptor());
        try {
            builder.M(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        Moshi moshi = new Moshi.Builder().build();

        y_2.b_2 retrofitBuilder = new y_2.b_2();
        retrofitBuilder.a(c1.a.c(moshi));
        retrofitBuilder.b(baseUrl);
        retrofitBuilder.d(new d0_2(builder));

        y_2 retrofit = retrofitBuilder.c();

        InspectionApi inspectionApi = retrofit.b(InspectionApi.class);

        return new InspectionApiHelperImpl(inspectionApi);
    }

    @Override
    public MoneyApi getMoneyApi(String hiveKeyId, String hmacSecret) {

        String baseUrl = getCentralLoginHelper().getLocalServerUrl();

        d0_2.a builder = new d0_2.a();
        builder.c(10, TimeUnit.SECONDS);
        builder.d(15, TimeUnit.SECONDS);
        builder.L(Collections.singletonList(e0_2.HTTP_1_1));
        builder.J((hostname, session) -> true);
        builder.a(NetworkHelper.createHmacHeaderInterceptor(hiveKeyId, hmacSecret));
        builder.a(NetworkHelper.createHeaderInterceptor());
        builder.a(NetworkHelper.createLoggingInterceptor());
        try {
            builder.M(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        Moshi moshi = new Moshi.Builder().add(new BigDecimalAdapter()).build();

        y_2.b_2 retrofitBuilder = new y_2.b_2();
        retrofitBuilder.a(c1.a.c(moshi));
        retrofitBuilder.b(baseUrl);
        retrofitBuilder.d(new d0_2(builder));

        y_2 retrofit = retrofitBuilder.c();

        return retrofit.b(MoneyApi.class);
    }

    @Override
    public OrganizationsListApi getOrganizationsListApi() {
        String url = centralLoginHelper.getOrganizationUrl();
        if (url == null) {
            return null;
        }

        d0_2.a builder = new d0_2.a();
        builder.L(Collections.singletonList(e0_2.HTTP_1_1));
        builder.J((hostname, session) -> true);
        builder.c(10, TimeUnit.SECONDS);
        builder.d(15, TimeUnit.SECONDS);
        builder.a(NetworkHelper.createHeaderInterceptor());
        builder.a(NetworkHelper.createLoggingInterceptor());
        try {
            builder.M(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        y_2.b_2 retrofitBuilder = new y_2.b_2();
        retrofitBuilder.a(b1.a.c());
        retrofitBuilder.b(url);
        retrofitBuilder.d(new d0_2(builder));

        y_2 retrofit = retrofitBuilder.c();

        return retrofit.b(OrganizationsListApi.class);
    }

    @Override
    public OSMApi getOsmApi() {

        if (osmApi == null) {

            d0_2.a builder = new d0_2.a();
            builder.L(Collections.singletonList(e0_2.HTTP_1_1));
            builder.c(10, TimeUnit.SECONDS);
            builder.d(15, TimeUnit.SECONDS);
            builder.a(NetworkHelper.createHeaderInterceptor());
            builder.a(NetworkHelper.createLoggingInterceptor());

            y_2.b_2 retrofitBuilder = new y_2.b_2();
            retrofitBuilder.a(b1.a.c());
            retrofitBuilder.b("https://nominatim.openstreetmap.org");
            retrofitBuilder.d(new d0_2(builder));

            y_2 retrofit = retrofitBuilder.c();

            osmApi = retrofit.b(OSMApi.class);
        }

        return osmApi;
    }

    @Override
    public StopListApi getStopListApi() {
        return new StopListApiImpl();
    }

    @Override
    public TinkoffApi getTinkoffApi() {

        if(tinkoffApi == null){

            d0_2.a builder = new d0_2.a();
            builder.c(10, TimeUnit.SECONDS);
            builder.d(15, TimeUnit.SECONDS);
            builder.L(Collections.singletonList(e0_2.HTTP_1_1));
            builder.a(NetworkHelper.createHeaderInterceptor());
            builder.a(NetworkHelper.createLoggingInterceptor());

            y_2.b_2 retrofitBuilder = new y_2.b_2();
            retrofitBuilder.a(b1.a.c());
            retrofitBuilder.b("https://securepay.tinkoff.ru");
            retrofitBuilder.d(new d0_2(builder));

            y_2 retrofit = retrofitBuilder.c();

            tinkoffApi = retrofit.b(TinkoffApi.class);
        }

        return tinkoffApi;
    }

    @Override
    public TrackApi getTrackApi() {
        String baseUrl = centralLoginHelper.getLocalServerUrl();

        d0_2.a builder = new d0_2.a();
        builder.c(5, TimeUnit.SECONDS);
        builder.d(15, TimeUnit.SECONDS);
        builder.L(Collections.singletonList(e0_2.HTTP_1_1));
        builder.J((hostname, session) -> true);
        builder.a(NetworkHelper.createHeaderInterceptor());
        builder.a(NetworkHelper.createLoggingInterceptor());
        try {
            builder.M(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        y_2.b_2 retrofitBuilder = new y_2.b_2();
        retrofitBuilder.a(b1.a.c());
        retrofitBuilder.b(baseUrl);
        retrofitBuilder.d(new d0_2(builder));

        y_2 retrofit = retrofitBuilder.c();

        return retrofit.b(TrackApi.class);
    }

    @Override
    public WSConnector getWebSocket() {
        return wsConnector;
    }

    @Override
    public YandexApi getYandexApi() {

        if (yandexApi == null) {

            d0_2.a builder = new d0_2.a();
            builder.L(Collections.singletonList(e0_2.HTTP_1_1));
            builder.c(10, TimeUnit.SECONDS);
            builder.d(15, TimeUnit.SECONDS);
            builder.a(NetworkHelper.createHeaderInterceptor());
            builder.a(NetworkHelper.createLoggingInterceptor());

            y_2.b_2 retrofitBuilder = new y_2.b_2();
            retrofitBuilder.a(b1.a.c());
            retrofitBuilder.b("https://geocode-maps.yandex.ru");
            retrofitBuilder.d(new d0_2(builder));

            y_2 retrofit = retrofitBuilder.c();

            yandexApi = retrofit.b(YandexApi.class);
        }

        return yandexApi;
    }
}
