/*
 * Retrofit interface for house-level reverse geocoding in JSON. The caller passes the coordinates
 * already formatted as a single geocode string.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YandexApi {

    @GET("/1.x/?format=json&kind=house")
    Call<SubmitYaReversGeocode> getReversGeocodingYa(@Query("geocode") String geocode);
}
