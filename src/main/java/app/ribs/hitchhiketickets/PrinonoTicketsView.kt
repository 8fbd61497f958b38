/*
 * Declares what the tickets screen exposes: ticket state, events and origin name as streams, click
 * and timestamp input, and commands for loading, pickers, tags, refresh and closing.
 */
package app.ribs.hitchhiketickets

import app.ui.SettingsStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import tickets.ClickType
import tickets.TicketsState

interface PrinonoTicketsView : SettingsStore {
    fun setTimestamp(currentTimestamp: Long)
    fun handleClick(index: Byte, type: ClickType)
    val state: StateFlow<TicketsState>
    val events: Flow<Any>
    val originName: Flow<String?>
    fun showLoading()
    fun hideLoading()
    fun showTimePicker()
    fun close()
    fun showTags()
    fun onRefresh()
}
