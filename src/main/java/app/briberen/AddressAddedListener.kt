package app.briberen

import app.address.AddressGeocoder
import d0.f
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address

class AddressAddedListener(
    val editedAddresses: MutableList<WS_Address>,
    val interactor: BribeRenInteractor,
) : AddressGeocoder.Listener {

    override fun onAddressAdded(wsAddress: WS_Address) {
        // Checks the list handed in, not the interactor's current flow value; any later callback
        // adds nothing.
        if (editedAddresses.size == 0) {
            editedAddresses.add(wsAddress)
            f.w(interactor.scope) {
                interactor.getAddresses().value = editedAddresses
            }
        }
    }
}
