/*
 * The calls the address-editing UI makes: read editability, observe addresses, remove one, open
 * the chooser, save and close.
 */
package app.briberen

import rib.BaseView
import kotlinx.coroutines.flow.StateFlow
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address

interface BribeRenView : BaseView {
    fun isEditable(): Boolean
    fun removeAddress(index: Int)
    fun observeAddresses(): StateFlow<List<WS_Address>>
    fun showChooseAddress()
    fun onSaveClicked()
    fun onClose()
}
