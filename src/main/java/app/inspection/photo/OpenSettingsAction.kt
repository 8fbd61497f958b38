/*
 * Dialog confirm callback that closes the photo screen, then opens this app's system details
 * settings page through MainActivity's settings launcher. The activity passed in must be a
 * MainActivity, since both the package name and the launcher are read after a cast.
 */
package app.inspection.photo

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.inspectionphoto.InspectionPhotoRouter
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity

class OpenSettingsAction(private val router: InspectionPhotoRouter, private val activity: AppCompatActivity) : DefaultDialogInteractor.ConfirmCallback {

    override fun run() {
        router.close()

        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + (activity as MainActivity).packageName)
        )
        (activity as MainActivity).settingsLauncher.launch(intent)
    }
}
