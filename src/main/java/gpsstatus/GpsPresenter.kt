package gpsstatus

import app.ui.SettingsStore
import kotlinx.coroutines.flow.d_2

/**
 * Contract for the GPS status screen: fix, status, warning and event streams plus controls.
 */
interface GpsPresenter : SettingsStore {
    fun getFixes(): d_2<GpsModule>
    fun getSignalLevel(): Byte
    fun getStatus(): d_2<FixStatus>
    fun getWarnings(): d_2<String>
    fun getEvents(): d_2<GpsEvent>
    fun requestFix()
    fun stopTracking()
    fun getLastFixTime(): Long
}
