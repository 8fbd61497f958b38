/*
 * Search state: a change signal, the addresses, type and query, plus handlers for typing, picking,
 * paging and back.
 */
package lornera

import ui.SettingsStore
import kotlinx.coroutines.flow.Flow
import address.AddressItem

interface LorneRaPresenter : SettingsStore {
    val addressesFlow: Flow<Any>
    val addresses: List<AddressItem>
    val type: Byte
    val query: String
    fun onQueryChanged(pattern: String)
    fun onAddressClick(id: Long, name: String)
    fun onLoadMore()
    fun onBackPressed()
}
