/*
 * Contract between the address choice's view and its interactor; found addresses come as a
 * StateFlow, so the view gets the latest list as soon as it subscribes.
 */
package app.chooseaddress

import app.ui.SettingsStore
import kotlinx.coroutines.flow.StateFlow
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address

/** What the address choice's view reads and calls: a search field and the list of found addresses. */
interface ChooseAddressScreen : SettingsStore {
    /** The text the search field starts with (the address being changed), or null. */
    fun initialText(): String?
    fun observeAddresses(): StateFlow<List<WS_Address>>
    /**
     * Results arrive through observeAddresses, not as a return value.
     */
    fun search(text: String)
    fun onAddressClick(address: WS_Address)
    fun onBack()

    /** Gets the address picked in edit mode (the route's address list). */
    interface Listener {
        fun addAddress(wsAddress: WS_Address)
    }
}
