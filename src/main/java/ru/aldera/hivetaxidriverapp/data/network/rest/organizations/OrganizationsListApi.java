/*
 * Retrofit interface that fetches the organisation list from the root path of its base URL.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.organizations;

import retrofit2.Call;

import retrofit2.http.GET;

import java.util.List;

public interface OrganizationsListApi {
    @GET("/")
    Call<List<Organization>> getOrganizationsList();
}
