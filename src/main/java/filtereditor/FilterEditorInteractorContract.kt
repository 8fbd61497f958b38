/*
 * Lists the editor's actions: opening name, radius, payment-type and cost editors, toggling three
 * options, saving, cancelling, and reading the enabled flag and viewState.
 */
package filtereditor

import app.ui.SettingsStore
import filterstate.FilterViewState
import kotlinx.coroutines.flow.StateFlow

interface FilterEditorInteractorContract : SettingsStore {
    fun openNameDialog()
    fun openRadiusDialog()
    fun openPaymentType()
    fun openCostDialog()
    fun isEnabled(): Boolean
    fun onSave()
    fun onCancel()

    fun toggleOptionOne()
    fun toggleOptionTwo()
    fun toggleOptionThree()

    val viewState: StateFlow<FilterViewState>
}
