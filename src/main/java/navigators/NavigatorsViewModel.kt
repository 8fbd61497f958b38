/*
 * Ids are the navigators' list indexes, with -1 meaning nothing is picked, as NavigatorApp stores
 * them.
 */
package navigators

import app.ui.SettingsStore

/** The navigator choice screen's view model: the known navigator apps and the one picked. */
interface NavigatorsViewModel : SettingsStore {
    fun getApps(): List<NavigatorApp>
    fun getSelectedId(): Int
    fun setSelectedId(id: Int)
    fun onAppAction(app: NavigatorApp)
    fun back()
}
