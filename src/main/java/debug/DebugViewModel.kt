/*
 * Clears the crash store before popping the screen, so the errors are already gone when the next
 * screen shows.
 */
package debug

import app.ui.BaseScreen
import app.ui.SettingsStore
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import utils.CrashStorage

/** The stored server errors: clearing them empties the store and leaves the screen. */
class DebugViewModel : BaseScreen(), SettingsStore {

    fun clearErrors() {
        CrashStorage.clear()
        Navigation.pop(router)
    }
}
