/*
 * Turns an inspection status message into a BusInspectionStatusUpdated event for the given car.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events

import com.google.gson.annotations.SerializedName
import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.domain.bus.BusInspectionStatusUpdated

/**
 * VehicleInspection.status.updated: the inspection of a car is appointed, cancel, reject or
 * reviewed.
 */
class VehicleStatusUpdated : WSMessage() {
    @SerializedName("params")
    @JvmField
    var params: Params? = null

    class Params {
        @SerializedName("carId") @JvmField var carId: Long = 0
        @SerializedName("status") @JvmField var status: String? = null
    }

    override fun handle() {
        super.handle()
        // Nothing is posted when params or status is missing; carId stays 0 if its field is
        // absent.
        val p = params ?: return
        val status = p.status ?: return
        AppServices.eventBus().post(BusInspectionStatusUpdated(p.carId, status))
    }
}
