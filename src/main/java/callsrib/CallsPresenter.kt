/*
 * Lists what the calls sheet's view reads and calls; CallsInteractor implements it.
 */
package callsrib

import app.ui.SettingsStore
import callsinfo.CallModel
import kotlinx.coroutines.flow.Flow

/**
 * View contract of the calls sheet: the rows to show and what a tap or a dismissal does.
 */
interface CallsPresenter : SettingsStore {

    /** The rows (dispatcher first, then the client); null until they are known. */
    fun items(): Flow<List<CallModel>?>

    /**
     * Either dials the row's number or asks the server to connect the call.
     */
    fun callDispatcher()

    fun callClient()

    /** The sheet was hidden: the screen closes. */
    fun dismiss()
}
