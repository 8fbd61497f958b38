/*
 * Declares the component for the address-editing screen: it holds the interactor, can open address
 * choosing, and is built from addresses, editability and a callback.
 */
package app.briberen

import app.chooseaddress.ChooseAddressParent
import app.ui.ComponentHolder
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address

interface BribeRenComponent : ComponentHolder<BribeRenInteractor>,
    ChooseAddressParent {

    interface Builder {

        fun setAddresses(addresses: ArrayList<WS_Address>): Builder

        fun setEditable(editable: Boolean): Builder

        fun setCallback(callback: BribeRenInteractor.Callback): Builder

        fun build(): BribeRenComponent
    }
}
