/*
 * Keeps the list of local API hosts and picks one by index, turning it into HTTPS, WSS or tile
 * URLs for the rest of the network code. requestLocalServerList fetches the list asynchronously
 * from central servers tried in array order. The list is sorted by priority and saved as JSON in
 * SharedPreferences, so it survives a restart. invalidateCurrentLocalUrl moves callers to the next
 * host, and the getters wrap the index back to the first host once it passes the end.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import config.ServerUrls;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import model.ServerModels;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.aldera.hivetaxidriverapp.data.network.rest.connection.ApiCentral;
import ru.aldera.hivetaxidriverapp.data.network.rest.connection.CentralConnectionsResult;
import ru.aldera.hivetaxidriverapp.data.network.rest.connection.Url;

import timber.log.Timber;

public final class CentralLoginHelper {
    /**
     * Key under which the JSON form of ServerModels.ServerList is stored, with hosts ordered
     * highest priority first.
     */
    private static final String PREF_LOCAL_SERVERS = "LOCAL_SERVERS";
    private static final String PREF_ORGANIZATION_PACKAGE = "organizationPackage";

    private final SharedPreferences store;
    /**
     * Index into ServerUrls.CENTRAL_URLS for the central server being asked; it advances after
     * each failed or bodiless reply.
     */
    private int currentCentralUrlIteration = 0;
    /**
     * Index into the stored host list, shared by the HTTPS, WSS and chat getters so that they all
     * point at the same host.
     */
    private int currentLocalUrlIteration = 0;
    private int currentOrganizationUrlIteration = 0;

    public CentralLoginHelper(Context context) {
        store = context.getSharedPreferences("com.aldera.hive.taxi.android.driver.mobile", Context.MODE_PRIVATE);
    }

    public String get2GisTilesUrl(){
        String[] localServers = ServerUrls.SERVER_URLS;
        return null;
    }

    /**
     * Builds a fresh ApiCentral client for one central base URL on each call. A failed SSL setup
     * is only printed, which leaves OkHttp's default socket factory in place.
     */
    public ApiCentral getApiCentral(String baseUrl) {

        Timber.tag("REST:");
        Timber.d("Creating ApiCentral REST service");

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

        return retrofit.create(ApiCentral.class);
    }

    public synchronized String getLocalServerUrl() {
        String[] localServers = ServerUrls.SERVER_URLS;

        String localServerResult;

        List<String> ips = getAPIUrl();

        if (ips == null || ips.isEmpty()) {
            return null;
        }

        if (currentLocalUrlIteration > ips.size() - 1 ) {
            currentLocalUrlIteration = 0;
        }
        localServerResult = "https://" + ips.get(currentLocalUrlIteration);

        return localServerResult;
    }

    /**
     * Same host and wrap rule as getLocalServerUrl, with the wss scheme and the driver-app
     * WebSocket path appended.
     */
    public synchronized String getLocalWssServerUrl() {
        String[] localServers = ServerUrls.SERVER_URLS;
        String localServerResult;

        List<String> ips = getAPIUrl();

        if (ips == null || ips.isEmpty()) {
            return null;
        }

        if (currentLocalUrlIteration > ips.size() - 1 ) {
            currentLocalUrlIteration = 0;
        }

        localServerResult = "wss://" + ips.get(currentLocalUrlIteration) + "/api/driver-app/1.0/websocket";

        return localServerResult;
    }

    public String getOrganizationUrl() {

        String[] serverUrls = ServerUrls.SERVER_URLS;

        currentOrganizationUrlIteration = 0;

        return null;
    }

    /**
     * Same host and wrap rule, with the wss scheme and no path.
     */
    public synchronized String getWssChatUrl() {
        String[] localServers = ServerUrls.SERVER_URLS;
        String localServerResult;

        List<String> ips = getAPIUrl();

        if (ips == null || ips.isEmpty()) {
            return null;
        }

        if (currentLocalUrlIteration > ips.size() - 1 ) {
            currentLocalUrlIteration = 0;
        }
        localServerResult = "wss://" + ips.get(currentLocalUrlIteration);

        return localServerResult;
    }

    public String getOsmTilesUrl(){
        String url = getLocalServerUrl();
        return url + "/tiles/osm/";
    }

    public String getOrganizationPackage() {
        return  store.getString(PREF_ORGANIZATION_PACKAGE, null);
    }

    /**
     * Parses the stored JSON on every call, defaulting to "{}" when nothing has been saved. That
     * default gives a ServerList whose list is null, which is why every caller checks for null.
     */
    public List<String> getAPIUrl() {
        String json = store.getString(PREF_LOCAL_SERVERS, "{}");

        ServerModels.ServerList serverList = new Gson().fromJson(json, ServerModels.ServerList.class);

        return serverList.a;
    }

    /**
     * Moves to the next host. Returns true when the index has passed the end of the list, or when
     * no list is stored, meaning every host has been tried; the getters then wrap to index 0 on
     * their next read. Example with two hosts: index 0 to 1 returns false, and 1 to 2 returns
     * true.
     */
    public synchronized boolean invalidateCurrentLocalUrl() {
        currentLocalUrlIteration++;

        List<String> ips = getAPIUrl();

        if (ips == null) {
            return true;
        }

        if (currentLocalUrlIteration > ips.size() - 1 ) {
            currentCentralUrlIteration = 0;
            return true;
        }
        return false;
    }

    /**
     * Restarts at the first central server and begins the asynchronous search; results reach the
     * listener from Retrofit callbacks.
     */
    public void requestLocalServerList(Listener listener) {
        String[] serverUrls = ServerUrls.SERVER_URLS;
        currentCentralUrlIteration = 0;


        getLocalServerListIteration(listener);
    }

    /**
     * Returns all rotation indexes to the start. Unlike the URL getters, it is not synchronized.
     */
    public void reset() {
        currentCentralUrlIteration = 0;
        currentLocalUrlIteration = 0;
        currentOrganizationUrlIteration = 0;
    }

    /**
     * Copies the list into a new ServerList and saves it as JSON. apply() writes to disk in the
     * background but updates the in-memory preferences at once, so a following getAPIUrl already
     * sees the new list.
     */
    public void setAPIUrl(List<String> list) {
        ServerModels.ServerList serversList = new ServerModels.ServerList();
        serversList.a = new ArrayList<>();
        serversList.a.addAll(list);
        store.edit().putString(PREF_LOCAL_SERVERS, new Gson().toJson(serversList)).apply();
    }

    public void setOrganizationPackage(String organizationPackage) {
        store.edit().putString(PREF_ORGANIZATION_PACKAGE, organizationPackage).apply();
    }

    /**
     * One step of the search; it calls itself again from the network callbacks until a central
     * server answers or the array runs out.
     */
    private void getLocalServerListIteration(Listener listener) {
        String[] centralUrls = ServerUrls.CENTRAL_URLS;

        // Every central URL has been tried, so the last saved list is reported if there is one,
        // and onError otherwise.
        if (currentCentralUrlIteration > centralUrls.length - 1) {
            List<String> list = getAPIUrl();
            if (list != null && list.size() > 0) {
                listener.onGotServerList(list);
            } else if (listener != null) {
                listener.onError();
            }
        } else {


            String baseUrl = centralUrls[currentCentralUrlIteration];
            String pack = getOrganizationPackage();

            ApiCentral apiCentral = getApiCentral(baseUrl);
            // The stored organization package is sent with the request; it is null if it was never
            // set.
            Call<CentralConnectionsResult> call = apiCentral.getConnections(pack);
            call.enqueue(new Callback<CentralConnectionsResult>() {

                @Override
                public void onFailure(@NotNull Call<CentralConnectionsResult> call, @NotNull Throwable t) {
                    Timber.tag("WSactivate");
                    Timber.d(" error: %s", t.getMessage());
                    currentCentralUrlIteration++;
                    getLocalServerListIteration(listener);

                }

                @Override
                public void onResponse(@NotNull Call<CentralConnectionsResult> call, @NotNull Response<CentralConnectionsResult> response) {
                    Timber.tag("WSactivate");
                    Timber.d(" success ");

                    // Retrofit gives a null body for non-2xx statuses, so such a reply counts as a
                    // failure and moves on to the next central server.
                    if (response.body() != null) {

                        List<Url> urls = response.body().urls;

                        // highest priority first
                        if (urls.size() > 1) {
                            // Sorts in place by descending prio, so index 0 of the saved list is
                            // the preferred host; for example, prios 1, 3, 2 become 3, 2, 1.
                            Collections.sort(urls, (u1, u2) -> {
                                if (u1.prio > u2.prio) {
                                    return -1;
                                } else {
                                    return 1;
                                }
                            });
                        }

                        List<String> strings = new ArrayList<>();
                        for (Url url : urls) {
                            strings.add(url.url);
                        }

                        // The list is saved before the listener is notified, so a listener that
                        // calls getLocalServerUrl already sees it.
                        setAPIUrl(strings);

                        if (listener != null) {
                            listener.onGotServerList(strings);
                        }
                    } else {
                        currentCentralUrlIteration++;
                        getLocalServerListIteration(listener);
                    }
                }
            });
        }
    }

    /**
     * onGotServerList receives hosts highest priority first, or the last saved list after every
     * central server has failed. onError fires only when no central server answered and no list is
     * stored.
     */
    public interface Listener {
        void onGotServerList(List<String> urls);
        void onError();
    }
}
