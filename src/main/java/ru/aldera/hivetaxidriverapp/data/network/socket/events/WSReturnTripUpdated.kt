/*
 * Handles ReturnTrip.updated by storing the address in the shared data component and posting the
 * same value in BusReturnTripGet, so the stored value and the event always agree.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events

import com.google.gson.annotations.SerializedName
import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.domain.bus.BusReturnTripGet

/**
 * ReturnTrip.updated: the return trip address was set (address) or removed (null).
 */
class WSReturnTripUpdated : WSMessage() {
    @SerializedName("params")
    @JvmField
    var params: Params? = null

    class Params {
        @SerializedName("address") @JvmField var address: WS_Address? = null
    }

    override fun handle() {
        super.handle()
        // Null params and a null address both mean removal: in either case null is stored and
        // posted.
        val address = params?.address
        AppServices.dataComponent().returnTripAddress = address
        AppServices.eventBus().post(BusReturnTripGet(address))
    }
}
