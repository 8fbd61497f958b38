/*
 * Retrofit interface for the connection-settings endpoint. Both methods call the same path and
 * differ only in the lookup parameter: an app id string or a numeric organisation code.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.connection;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiCentral {
    @GET("/api/driver/app/1.0/settings/connection")
    Call<CentralConnectionsResult> getConnections(@Query("appId") String appId);

    @GET("/api/driver/app/1.0/settings/connection")
    Call<CentralConnectionsResult> getConnectionsOrgCode(@Query("orgCode") int orgCode);
}
