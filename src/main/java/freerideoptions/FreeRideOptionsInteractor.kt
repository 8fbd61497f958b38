/*
 * Keeps the chosen option ids in a mutable set that the view edits; onNext turns it into the
 * ordered id list.
 */
package freerideoptions

import app.ui.BaseScreen
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption

/** The free ride's options step: the switched-on options go to the listener; back returns to the route. */
class FreeRideOptionsInteractor(
    override val options: List<WS_ClientTariffOption>,
    private val listener: Listener
) : BaseScreen(), FreeRideOptionsViewModel {

    /**
     * Starts with the options whose state is set.
     */
    override val selectedOption: MutableSet<Long> = options.filter { it.state }.map { it.id }.toMutableSet()

    /**
     * Example: option 1 mutable and on, option 2 fixed and on, and option 3 mutable and off send
     * [1].
     */
    override fun onNext() {
        // Only options the driver may change are sent, in the tariff's order.
        listener.onOptionsSelected(options.filter { it.id in selectedOption && it.mutable }.map { it.id })
    }

    override fun onBack() {
        Navigation.pop(router)
    }

    interface Listener {
        fun onOptionsSelected(optionIds: List<Long>)
    }
}
