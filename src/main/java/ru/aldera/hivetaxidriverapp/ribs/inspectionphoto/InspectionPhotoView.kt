/*
 * Runs a legacy Camera preview on a SurfaceView and takes one shot per press. The preview opens
 * only when the surface exists, the permission is granted and no camera is open, so onCreate,
 * surfaceCreated and the permission event all call startPreview and the last of them succeeds.
 * Losing the surface or the view releases the camera.
 */
package ru.aldera.hivetaxidriverapp.ribs.inspectionphoto

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import android.view.SurfaceHolder
import androidx.core.content.ContextCompat
import app.inspection.photo.InspectionPhotoInteractorContract
import app.ui.BaseViewGroup
import databinding.InspectionPhotoBinding
import java.io.FileOutputStream
import java.io.IOException
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout

/**
 * Camera preview and shutter for one inspection photo. Without the camera permission it asks for
 * it and starts the preview once the screen reports it granted. The shot is written to the file
 * the screen gives (on the screen's camera thread) and handed to it to compress and save.
 */
@Suppress("DEPRECATION")
@SuppressLint("ViewConstructor")
class InspectionPhotoView(
    binding: InspectionPhotoBinding,
    viewModel: InspectionPhotoInteractorContract,
    context: Context
) : BaseFrameLayout<InspectionPhotoBinding, InspectionPhotoInteractorContract>(binding, viewModel, context),
    SurfaceHolder.Callback {

    /**
     * Non-null only while the preview runs; startPreview and releaseCamera are the only places
     * that assign it.
     */
    private var camera: Camera? = null
    private var surfaceReady = false
    /**
     * Set on the shutter press and cleared only by shotFailed, so after a stored photo the button
     * stays disabled.
     */
    private var shooting = false

    override fun onCreate() {
        super.onCreate()
        binding.svInspectionPhotoPreview.holder.addCallback(this)
        binding.btnInspectionPhotoShot.setOnClickListener { takePhoto() }
        // Any event from the interactor is taken as the permission answer and retries the preview;
        // startPreview checks the permission again, so a denial changes nothing.
        BaseViewGroup.ViewGroupHelper.observe(this, viewModel.getEvents()) { startPreview() }
        if (hasPermission()) startPreview() else viewModel.requestPermission()
    }

    override fun onDestroy() {
        releaseCamera()
        super.onDestroy()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        releaseCamera()
    }

    private fun hasPermission() =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    /** Opens the camera once the permission is there and the surface exists. */
    private fun startPreview() {
        // Makes repeated calls harmless: an open camera is kept, and without a surface or
        // permission a later callback retries.
        if (camera != null || !surfaceReady || !hasPermission()) return
        // Kept apart from camera so the device can be released when setPreviewDisplay or
        // startPreview throws after open succeeded.
        var opened: Camera? = null
        camera = try {
            Camera.open()?.also { opened = it }?.apply {
                setPreviewDisplay(binding.svInspectionPhotoPreview.holder)
                startPreview()
            }
        } catch (e: RuntimeException) {
            e.printStackTrace()
            opened?.release()
            null
        } catch (e: IOException) {
            e.printStackTrace()
            opened?.release()
            null
        }
        // The shutter works only with an open camera; a failed open leaves it disabled.
        binding.btnInspectionPhotoShot.isEnabled = camera != null
    }

    private fun takePhoto() {
        val camera = camera ?: return
        if (shooting) return
        shooting = true
        binding.btnInspectionPhotoShot.isEnabled = false
        // The third argument is the JPEG callback; file writing runs on the interactor's camera
        // executor, and UI changes go back to the main thread through post.
        camera.takePicture(null, null) { data, _ ->
            viewModel.getCameraExecutor().execute {
                val file = viewModel.createPhotoFile()
                if (file == null) {
                    post { shotFailed() }
                    return@execute
                }
                try {
                    FileOutputStream(file).use { it.write(data) }
                    viewModel.savePhoto(file.absolutePath, file.name)
                } catch (e: Exception) {
                    // Not written, or not a picture that can be decoded: the shot is dropped.
                    e.printStackTrace()
                    file.delete()
                    post { shotFailed() }
                }
            }
        }
    }

    /** The shot could not be stored: the preview runs again for another try. */
    private fun shotFailed() {
        shooting = false
        binding.btnInspectionPhotoShot.isEnabled = true
        // Taking a picture stops the preview, so it has to be restarted before another shot.
        camera?.startPreview()
    }

    private fun releaseCamera() {
        camera?.apply {
            stopPreview()
            release()
        }
        camera = null
    }
}
