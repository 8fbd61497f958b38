/*
 * The view contract extends SettingsStore. progressVisible is a plain Flow, so the view collects
 * it rather than reading a current value.
 */
package latearrival

import app.ui.SettingsStore
import kotlinx.coroutines.flow.Flow

/** View contract of the late-arrival screen. */
interface LateArrivalViewModel : SettingsStore {

    /** The delays the driver can report, in minutes. */
    fun delays(): List<Int>

    /** True while the report waits for the server. */
    fun progressVisible(): Flow<Boolean>

    fun selectDelay(minutes: Int)

    fun close()
}
