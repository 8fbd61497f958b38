/*
 * Retrofit interface that uploads a recorded track as a multipart POST. The assembly id, device id
 * and order id go as named parts, and the file goes as a prebuilt MultipartBody.Part.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.track;

import retrofit2.Call;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import okhttp3.MultipartBody;

public interface TrackApi {
    @Multipart
    @POST("/track_collector.php")
    Call<RespTrack> uploadTrack(@Part("assembly_id") String assemblyId,
                                @Part("device_id") String deviceId,
                                @Part("order_id") long orderId,
                                @Part MultipartBody.Part file);

}
