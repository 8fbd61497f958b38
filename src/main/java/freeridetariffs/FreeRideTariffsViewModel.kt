/*
 * selectedPosition is read-only here; the view changes it only through selectTariff, which keeps
 * it inside the list.
 */
package freeridetariffs

import app.ui.SettingsStore
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff

/** What the free ride's tariff view reads and calls. */
interface FreeRideTariffsViewModel : SettingsStore {
    val tariffs: List<WS_ClientTariff>
    val selectedPosition: Int
    fun selectTariff(position: Int)
    fun onTariffSelectSuccess()
    fun onBack()
}
