/*
 * Stores inspection photos in an inspection folder under the app's internal files directory.
 * createOriginFile names a file for the raw capture; compressPhoto then downscales that capture,
 * writes a JPEG copy under a new timestamped name, deletes the original by name and returns the
 * copy's canonical path.
 */
package app.inspection.photo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.min

class PhotoFileSaver(private val context: Context) {

    /**
     * Recomputed on each access: creates the folder if needed and yields null when it still does
     * not exist.
     */
    private val photoDir: File?
        get() = context.applicationContext.filesDir?.let { File(it, "inspection")
            .also {
                it.mkdirs()
            }.takeIf {
                it.exists()
            }}

    /**
     * Names carry a millisecond timestamp, so two calls within the same millisecond produce the
     * same name.
     */
    private fun createTimestampedFile(directory: File, format: String, suffix: String) = File(
        directory,
        "${SimpleDateFormat(format, Locale.getDefault()).format(System.currentTimeMillis())}$suffix"
    )

    fun createOriginFile() = photoDir?.run { createTimestampedFile(this, "yyyy-MM-dd-HH-mm-ss-SSS", "_origin.jpg") }

    fun compressPhoto(photoPath: String, originName: String): String {
        var bitmap = BitmapFactory.decodeFile(photoPath)
        val width = bitmap.width
        val height = bitmap.height

        val ar = (width * 1.0) / (height * 1.0)
        val reverseAr = (height * 1.0) / (width * 1.0)

        // Landscape example: 4000x3000 gives newWidth min(1600, 2250) = 1600 and height 1600 *
        // 0.75 = 1200. Portrait 3000x4000 gives newHeight min(900, 2200) = 900 and width 675.
        // Square images take the else branch.
        if (width > 1600 || height > 900) {
            if (width > height) {
                val newWidth = min(1600.0, height * 0.75).toInt()
                bitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    newWidth,
                    (newWidth * reverseAr).toInt(),
                    true
                )
            } else {
                val newHeight = min(900.0, height * 0.55).toInt()
                bitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    (newHeight * ar).toInt(),
                    newHeight,
                    true
                )
            }
        }
        val baos = ByteArrayOutputStream()
        // Quality 50 of 100, held in memory before any file is created.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos)

        val photoDirectory = photoDir ?: throw RuntimeException("Files directory not exist")
        val photoFile = createTimestampedFile(photoDirectory, "yyyy-MM-dd-HH-mm-ss-SSS", ".jpg")
            .apply {
                createNewFile()
            }

        FileOutputStream(photoFile).apply {
            write(baos.toByteArray())
            close()
        }

        // Удаляем оригинал
        File(photoDirectory, originName).delete()
        return photoFile.canonicalPath
    }
}
