/*
 * Reads and writes one float in shared preferences. Saving, cancelling and dismissing all close
 * the dialog, and only saveScale writes.
 */
package fontdialog

import android.content.Context
import app.ui.BaseScreen
import app.ui.SettingsStore
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

/**
 * The font size dialog: the text scale the driver chose (1.0 = 100%), kept in the driver's
 * settings under "DefTextSize" where the screens read it (utils.UiHelper.scaleTextSizes).
 */
class FontDialogInteractor(context: Context) : BaseScreen(), SettingsStore {

    private val prefs = context.getSharedPreferences(session.SettingsDriver.PREFS, Context.MODE_PRIVATE)

    /**
     * Read fresh on each access; 1.0 when nothing is stored yet.
     */
    val fontScale: Float
        get() = prefs.getFloat(KEY, 1.0f)

    /** Stores the scale for the seek bar's [progress] (percent above 100%) and closes the dialog. */
    fun saveScale(progress: Int) {
        // progress 25 gives 1.25 and 0 gives 1.0; apply writes asynchronously, so the pop does not
        // wait for the disk.
        prefs.edit().putFloat(KEY, 1F + progress.toFloat() / 100F).apply()
        Navigation.pop(router)
    }

    fun onCancel() = Navigation.pop(router)

    fun onDismiss() = Navigation.pop(router)

    companion object {
        private const val KEY = "DefTextSize"
    }
}
