/*
 * Runs the start-up steps once per process, guarded by done, in a fixed order: logging first so
 * later steps can log, then crash storage, then the steps that need the app component.
 */
package setup

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import di.DaggerAppComponent
import logging.CrashLogger
import ru.aldera.hivetaxidriverapp.App
import utils.CrashStorage

/** The rest of the app's start-up, run once from App.onCreate. */
object Initializer {

    private var done = false

    @JvmStatic
    fun run(app: Application) {
        if (done) return
        done = true

        // Everything logged also goes to logcat.
        CrashLogger.plant(CrashLogger.LogcatSink())

        // Server errors survive restarts for the debug screen.
        CrashStorage.init(app)

        // Returns early, skipping the theme and the sounds, when the application is not App or its
        // component is not the Dagger one.
        val component = (app as? App)?.getComponent() as? DaggerAppComponent ?: return

        // The theme follows the driver's last day/night choice from the first screen on.
        AppCompatDelegate.setDefaultNightMode(component.settingsDriver().getDayNightMode())

        // Sounds can only play once the pool exists.
        component.soundPlayer().initPool()
    }
}
