/*
 * Stores the new driver balance from an account update in the shared data component.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage

/**
 * Account.update: the driver's balance changed.
 */
class WSMethodAccountUpdate : WSMessage() {
    @SerializedName("params")
    @JvmField
    var params: Params? = null

    class Params {
        @SerializedName("balance") @JvmField var balance: BigDecimal? = null
    }

    override fun handle() {
        super.handle()
        // A missing params or balance keeps the previous balance instead of clearing it.
        val balance = params?.balance ?: return
        AppServices.dataComponent().driverBalance = balance
    }
}
