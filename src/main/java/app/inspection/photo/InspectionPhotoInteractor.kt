/*
 * Screen logic for taking an inspection photo. Callers get a target file from createPhotoFile, run
 * the camera on the single-thread executor and pass the capture to savePhoto, which compresses it,
 * closes the router and reports the new path with the request code to the callback. Camera
 * permission goes through MainActivity; onPermissionResult then signals through events, closes the
 * screen or shows a settings dialog.
 */
package app.inspection.photo

import android.Manifest
import app.ui.BaseScreen
import defaultdialog.DefaultDialogBuilderProvider
import defaultdialog.DefaultDialogInteractor
import dialog.DialogModel
import helpers.buildDialogComponent
import helpers.createDialogRouter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.inspectionphoto.InspectionPhotoRouter
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

class InspectionPhotoInteractor(
    private val requestCode: Byte,
    private val fileSaver: Lazy<PhotoFileSaver>,
    private val callback: InteractorCallback
) : BaseScreen(), InspectionPhotoInteractorContract {

    /**
     * Resolved on each access rather than cached, so it reflects whatever router is attached at
     * that moment.
     */
    private val photoRouter
        get() = getRouter<InspectionPhotoRouter>()

    private val cameraExecutor: Lazy<ExecutorService> = lazy { Executors.newSingleThreadExecutor() }

    /**
     * No replay and one buffer slot: tryEmit never suspends, and a signal emitted while nothing
     * collects is dropped rather than kept.
     */
    private val events = MutableSharedFlow<Any>(
        extraBufferCapacity = 1
    )

    override fun getEvents(): Flow<Any> = events

    /**
     * Compression and file writing run synchronously on the caller's thread; only closing the
     * router and then notifying the callback move to the main dispatcher, in that order.
     */
    override fun savePhoto(sourcePath: String, originName: String) {
        val photoPath = fileSaver.value.compressPhoto(sourcePath, originName)
        scope.launch(Dispatchers.Main) {
            photoRouter.close()
            callback.onPhotoSaved(requestCode, photoPath)
        }
    }

    override fun createPhotoFile() = fileSaver.value.createOriginFile()

    override fun getCameraExecutor() = cameraExecutor.value

    override fun getRequestCode() = requestCode

    //<editor-fold desc="Request permission">
    override fun requestPermission() {
        val activity = Navigation.getActivity()
        // With any other current activity this call does nothing.
        if (activity is MainActivity) activity.storagePermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    /**
     * Permission launcher callback
     * @param isGranted permission is granted
     * @param isPermissionPermanentlyDenied permission is permanently denied
     */
    fun onPermissionResult(isGranted: Boolean, isPermissionPermanentlyDenied: Boolean?) {
        // Granted emits a signal; denied with the permanent flag true closes the screen; denied
        // with the flag false or null shows the settings dialog.
        when {
            isGranted -> events.tryEmit(Any())
            !isGranted && isPermissionPermanentlyDenied == true -> photoRouter.close()
            else -> {
                // Read once so both dialog buttons act on the same router.
                val router = photoRouter
                val activity = Navigation.getActivity()
                if (activity is MainActivity) {
                    val dialog = activity.run {
                        DialogModel(
                            message = getString(R.string.dialog_camera_permission_message),
                            positiveButtonTitle = getString(R.string.dialog_enable_location_positive_button),
                            negativeButtonTitle = getString(android.R.string.cancel),
                            positiveCallback = OpenSettingsAction(router, this),
                            negativeCallback = CloseRouterAction(router),
                            isCancelable = false
                        )
                    }
                    val dialogRouter = createDialogRouter(
                        buildDialogComponent(router.component as DefaultDialogBuilderProvider, "builder", dialog),
                        "DialogNeedCameraPermission"
                    )
                    (dialogRouter.screen as DefaultDialogInteractor).router = dialogRouter
                    Navigation.push(dialogRouter, true)
                }
            }
        }
    }
    //</editor-fold>

    override fun cancelScope() {
        // Reading value creates the executor if it was never used, so shutdown runs before the
        // parent cancels the scope.
        cameraExecutor.value.shutdown()
        super.cancelScope()
    }

    fun interface InteractorCallback {
        fun onPhotoSaved(requestCode: Byte, path: String)
    }
}
