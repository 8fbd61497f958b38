/*
 * Receives a geocoded address and keeps it only while the shared list is still empty, then
 * publishes that list.
 */
package app.briberen

import app.address.AddressGeocoder
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address

class AddressAddedListener(
    val editedAddresses: MutableList<WS_Address>,
    val interactor: BribeRenInteractor,
) : AddressGeocoder.Listener {

    override fun onAddressAdded(wsAddress: WS_Address) {
        if (editedAddresses.size == 0) {
            editedAddresses.add(wsAddress)
            // Publishes the list to the interactor's flow from within the interactor's coroutine
            // scope.
            interactor.scope.launch {
                interactor.getAddresses().value = editedAddresses
            }
        }
    }
}
