/*
 * Holds the inspection screen's photo state as a StateFlow of six Photo items plus a send button,
 * and a separate sending flag. takePhoto pushes a photo screen whose callback, onPhotoSaved, swaps
 * in the new file path, and photosState recomputes the button after every change. sendPhotos
 * uploads all six paths in the screen's scope. Both its guard and the UI read the sending flag.
 */
package inspectionrib

import android.widget.Toast
import app.inspection.photo.ComponentBuilderProvider
import app.inspection.photo.InspectionPhotoInteractor
import app.photo.PhotoItem
import app.photo.State
import app.ui.BaseScreen
import app.ui.SettingsStore
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.model.UserSession
import ru.aldera.hivetaxidriverapp.ribs.inspection.InspectionRouter
import ru.aldera.hivetaxidriverapp.ribs.inspectionphoto.InspectionPhotoRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import timber.log.Timber

/**
 * The vehicle inspection screen. It shows the [status] its caller passes (0 appointed, 1 cancel,
 * 2 reject, 3 reviewed). When the status asks for photos and the screen is not [idle], the driver
 * takes the six photos, each through the photo screen (which stores a compressed copy in
 * files/inspection), and sends them for [carId] through the upload link; then the "photo sent"
 * dialog leads back home.
 */
class InspectionViewModel(
    private val status: Byte,
    private val carId: Long,
    private val idle: Boolean,
    private val apiProvider: ApiProvider,
    private val userSession: UserSession,
    private val photoBuilders: ComponentBuilderProvider
) : BaseScreen(), SettingsStore, InspectionPhotoInteractor.InteractorCallback {

    /**
     * Starts with six untaken photos, so the send button starts disabled.
     */
    private val state = MutableStateFlow(photosState(PHOTO_TYPES.map { PhotoItem.Photo(it) }))
    private val sending = MutableStateFlow(false)

    /** The six photos (path null until taken) and the send button, enabled once all are taken. */
    fun getState(): StateFlow<State> = state

    /** True while the photos are being uploaded. */
    fun isSending(): StateFlow<Boolean> = sending

    fun getStatus(): Byte = status

    /** Photos are asked for on an appointed or rejected inspection, unless the screen is idle. */
    fun needsPhotos(): Boolean = !idle && (status == STATUS_APPOINTED || status == STATUS_REJECT)

    /** An idle screen only tells the status, even one that asks for photos. */
    fun isIdle(): Boolean = idle

    /** Opens the photo screen for one side; its request code is the side's ordinal. */
    fun takePhoto(type: PhotoItem.ItemType) {
        // Ignored while uploading, and for the send-button type, which has no photo screen.
        if (sending.value || type !in PHOTO_TYPES) return
        val router = InspectionPhotoRouter(
            photoBuilders.createBuilder()
                .setRequestCode(type.ordinal.toByte())
                .setCallback(this)
                .build()
        )
        // The screen gets its router before onCreateView runs, and its view is created before the
        // router is pushed.
        router.screen.router = router
        router.screen.onCreateView()
        Navigation.push(router)
    }

    /** A new photo of a side replaces the one taken before, whose file is deleted. */
    override fun onPhotoSaved(requestCode: Byte, path: String) {
        // The ordinal sent in takePhoto maps back to the same type; a code outside the enum is
        // ignored.
        val type = PhotoItem.ItemType.values().getOrNull(requestCode.toInt()) ?: return
        val photos = state.value.itemsList.filterIsInstance<PhotoItem.Photo>().map { photo ->
            if (photo.itemType != type) return@map photo
            // Saving the same path again keeps the file; a different path deletes the previous one
            // first.
            photo.filePath?.takeIf { it != path }?.let { File(it).delete() }
            photo.copy(filePath = path)
        }
        // Rebuilding through photosState re-evaluates the send button. With five of six taken, it
        // stays disabled.
        state.value = photosState(photos)
    }

    /** Uploads the six photos; on success their files are deleted and the "photo sent" dialog opens. */
    fun sendPhotos() {
        val paths = state.value.itemsList.filterIsInstance<PhotoItem.Photo>().mapNotNull { it.filePath }
        // A second tap during an upload, or fewer than six taken photos, does nothing.
        if (sending.value || paths.size < PHOTO_TYPES.size) return
        sending.value = true
        scope.launch {
            try {
                // The API helper is built off the main thread from the session's identity and
                // secret.
                val api = withContext(Dispatchers.IO) {
                    apiProvider.getInspectionApiHelper(userSession.getIdentity(), userSession.getSecret())
                }
                api.uploadPhotos(carId, paths)
                // Files are deleted only after the upload call returns without throwing, so a
                // failed upload keeps them for another try.
                withContext(Dispatchers.IO) { paths.forEach { File(it).delete() } }
                getRouter<InspectionRouter>().showPhotoSentDialog()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e)
                Navigation.showToast(R.string.inspection_send_error, Toast.LENGTH_LONG)
            } finally {
                // Runs on success, failure and cancellation, so the button and the cells are
                // enabled again.
                sending.value = false
            }
        }
    }

    /** Closes the screen. */
    fun close() {
        Navigation.pop(router)
    }

    /**
     * Appends the button after the photos, enabled only when every photo has a path.
     */
    private fun photosState(photos: List<PhotoItem.Photo>) = State(
        photos + PhotoItem.ButtonSendPhotos(
            PhotoItem.ItemType.BUTTON_SEND_PHOTO,
            photos.all { it.filePath != null }
        )
    )

    companion object {
        // Status codes as the caller passes them, compared by needsPhotos and by the screen.
        const val STATUS_APPOINTED: Byte = 0
        const val STATUS_CANCEL: Byte = 1
        const val STATUS_REJECT: Byte = 2
        const val STATUS_REVIEWED: Byte = 3

        /** The six sides to shoot, in the order the screen shows them. */
        val PHOTO_TYPES = listOf(
            PhotoItem.ItemType.FRONT, PhotoItem.ItemType.BACK,
            PhotoItem.ItemType.LEFT, PhotoItem.ItemType.RIGHT,
            PhotoItem.ItemType.INNER_FRONT, PhotoItem.ItemType.INNER_BACK
        )
    }
}
