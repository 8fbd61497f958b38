package app.settings

import app.ui.SettingsStore
import kotlinx.coroutines.flow.d_2

/**
 * Extends SettingsStore, so implementations can serve as the view model of the base views.
 */
interface DriverStateObserver : SettingsStore {

    fun observeStopNames(): d_2<Set<String>>

    fun collapse()

    fun refresh()
}
