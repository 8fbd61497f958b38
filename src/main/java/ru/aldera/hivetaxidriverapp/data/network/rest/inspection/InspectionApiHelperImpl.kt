/*
 * Uploads a car's inspection photos by fetching an upload link for the car, then posting all files
 * as one multipart form to that link.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.inspection

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal class InspectionApiHelperImpl(
    private val inspectionApi: InspectionApi
) : InspectionApiHelper {

    override suspend fun uploadPhotos(carId: Long, paths: List<String>) {
        val uploadLink = inspectionApi.getUploadLink(carId).uploadLink

        val bodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Each path becomes one "files[]" part named after its file; an empty list makes build()
        // throw after the link was already fetched.
        paths.forEach {
            File(it).run {
                bodyBuilder.addPart(
                    MultipartBody.Part.createFormData(
                        "files[]",
                        this.name,
                        this.asRequestBody("multipart/form-data".toMediaType())
                    )
                )
            }
        }

        inspectionApi.uploadPhotos(uploadLink, bodyBuilder.build())
    }
}
