/*
 * Declares a screen for a list of operation items, covering loading, filtering, back navigation
 * and expanding details, with flows for full refreshes and single-item replacements.
 */
package transactions

import app.ui.SettingsStore
import model.FilterType
import model.OperationItem
import kotlinx.coroutines.flow.Flow

interface TransactionsContract : SettingsStore {
    fun loadReports()
    fun observeRefresh(): Flow<Any>
    fun navigateBack()
    fun setFilter(filterType: FilterType)

    fun getItems(): List<OperationItem>
    fun observeReplacements(): Flow<Int>
    fun loadOperationDetails(id: Long)
}
