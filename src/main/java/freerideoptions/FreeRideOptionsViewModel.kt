/*
 * The view edits selectedOption in place and onNext reads it, so no separate setter is needed.
 */
package freerideoptions

import app.ui.SettingsStore
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption

/** What the free ride's options view reads and calls; the adapter toggles ids in selectedOption. */
interface FreeRideOptionsViewModel : SettingsStore {
    val options: List<WS_ClientTariffOption>
    val selectedOption: MutableSet<Long>
    fun onNext()
    fun onBack()
}
