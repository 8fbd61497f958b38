/*
 * Contract for showing a titled message and reacting to dismissal, on top of the settings store.
 */
package ride.events

import app.ui.SettingsStore

interface RideListener: SettingsStore {

    fun showMessage(title: String, message: String)

    fun onDismiss()
}
