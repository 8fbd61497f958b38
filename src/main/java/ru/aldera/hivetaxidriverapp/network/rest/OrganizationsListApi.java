/*
 * Retrofit interface with one asynchronous GET of the root path, delivering a list of Organization
 * to a Callback.
 */
package ru.aldera.hivetaxidriverapp.network.rest;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;

public interface OrganizationsListApi {
    @GET("/")
    void getOrganizationsList(Callback<List<Organization>> callback);
}
