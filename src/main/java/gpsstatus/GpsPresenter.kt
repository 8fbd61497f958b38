/*
 * Defines the GPS screen: flows of fixes, status, warnings and events, plus calls to request fixes
 * or stop tracking.
 */
package gpsstatus

import app.ui.SettingsStore
import kotlinx.coroutines.flow.Flow

interface GpsPresenter : SettingsStore {
    fun getFixes(): Flow<GpsModule>
    fun getSignalLevel(): Byte
    fun getStatus(): Flow<FixStatus>
    fun getWarnings(): Flow<String>
    fun getEvents(): Flow<GpsEvent>
    fun requestFix()
    fun stopTracking()
    fun getLastFixTime(): Long
}
