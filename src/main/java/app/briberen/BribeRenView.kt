package app.briberen

import app.ui.BaseView
import kotlinx.coroutines.flow.c0_2
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address

interface BribeRenView : BaseView {
    fun isEditable(): Boolean
    /**
     * index is a position in the list most recently emitted by observeAddresses.
     */
    fun removeAddress(index: Int)
    fun observeAddresses(): c0_2<List<WS_Address>>
    fun showChooseAddress()
    fun onSaveClicked()
    fun onClose()
}
