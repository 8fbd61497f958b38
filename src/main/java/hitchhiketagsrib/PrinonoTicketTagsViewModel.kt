/*
 * Extends SettingsStore alongside the sheet contract; the flags come as a StateFlow, so the sheet
 * always has a current value to draw.
 */
package hitchhiketagsrib

import app.ui.SettingsStore
import kotlinx.coroutines.flow.StateFlow
import renvivo.ClickType
import renvivo.Tags

/** What the tags sheet reads and calls: the flags shown, a row's tap, the done button and the dismissed sheet. */
interface PrinonoTicketTagsViewModel : SettingsStore {
    val tagFlags: StateFlow<Tags>
    fun onTagClick(type: ClickType)
    fun cancel()
    fun close()
}
