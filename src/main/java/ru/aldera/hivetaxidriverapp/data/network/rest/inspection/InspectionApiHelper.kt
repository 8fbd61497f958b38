/*
 * Contract for uploading photos, given as local file paths, for one car.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.inspection

interface InspectionApiHelper {
    suspend fun uploadPhotos(
        carId: Long,
        paths: List<String>
    )
}
