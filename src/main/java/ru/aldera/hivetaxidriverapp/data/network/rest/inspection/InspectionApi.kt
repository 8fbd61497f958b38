/*
 * Retrofit endpoints for car inspection photos: a GET returns an upload link for a car, and a POST
 * with no fixed path sends a multipart body to whatever URL the caller passes.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.inspection

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import okhttp3.MultipartBody
import ru.aldera.hivetaxidriverapp.data.network.rest.inspection.models.UploadLink

interface InspectionApi {
    @GET("/api/driver-app/1.0/inspections/uploads/link")
    suspend fun getUploadLink(
        @Query("carId") carId: Long
    ): UploadLink

    @POST
    suspend fun uploadPhotos(
        @Url url: String,
        @Body files: MultipartBody
    )
}
