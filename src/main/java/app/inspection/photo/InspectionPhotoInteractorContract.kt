/*
 * Operations the photo screen's interactor exposes: camera executor, permission events, photo file
 * creation and saving, request code and permission requests, plus SettingsStore.
 */
package app.inspection.photo

import app.ui.SettingsStore
import java.io.File
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.Flow

interface InspectionPhotoInteractorContract : SettingsStore {

    fun getCameraExecutor(): Executor
    fun getEvents(): Flow<Any>
    fun savePhoto(sourcePath: String, originName: String)
    fun createPhotoFile(): File?

    fun getRequestCode(): Byte
    fun requestPermission()
}
