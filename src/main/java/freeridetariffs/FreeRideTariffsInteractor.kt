/*
 * Holds the chosen index. The view changes it with selectTariff and confirms through
 * onTariffSelectSuccess, which hands that tariff to the listener.
 */
package freeridetariffs

import app.ui.BaseScreen
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff

/** The free ride's tariff step: one tariff is chosen (the first at the start) and confirmed. */
class FreeRideTariffsInteractor(
    override val tariffs: List<WS_ClientTariff>,
    private val listener: Listener
) : BaseScreen(), FreeRideTariffsViewModel {

    override var selectedPosition: Int = 0
        private set

    override fun selectTariff(position: Int) {
        // Positions outside the list are ignored, and the previous choice is kept.
        if (position in tariffs.indices) selectedPosition = position
    }

    override fun onTariffSelectSuccess() {
        listener.onTariffSelected(tariffs[selectedPosition])
    }

    override fun onBack() {
        // Back does not pop this screen itself; the listener decides what closes.
        listener.onClose()
    }

    interface Listener {
        fun onTariffSelected(tariff: WS_ClientTariff)
        fun onClose()
    }
}
