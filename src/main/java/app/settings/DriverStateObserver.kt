/*
 * Extends SettingsStore with a flow of stop-name sets plus collapse and refresh calls.
 */
package app.settings

import app.ui.SettingsStore
import kotlinx.coroutines.flow.Flow

interface DriverStateObserver : SettingsStore {

    fun observeStopNames(): Flow<Set<String>>

    fun collapse()

    fun refresh()
}
