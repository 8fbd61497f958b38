/*
 * Builds and sends one Order.view.apply request for a view name; the reply gets only WSMessage's
 * default handling. Params are written as {"name", "limit", "filter": {"options", "diff": true}},
 * so renaming a field here changes what the server receives.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests

import com.google.gson.annotations.SerializedName
import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest
import session.FilterOptions

/**
 * Order.view.apply: asks the server to send the orders of a view ("driver.current",
 * "driver.preorders" or "driver.assigned") as Order.view.initialized / Order.view.updated,
 * as differences. The driver's order filter, when on, goes with driver.current.
 */
class WSOrderViewApply : WSMessage() {

    private class Filter(
        @SerializedName("options") @JvmField val options: FilterOptions?
    ) {
        /**
         * Always true, so every view asks for differences rather than full lists.
         */
        @SerializedName("diff")
        @JvmField
        val diff = true
    }

    private class ViewParams(
        @SerializedName("name") @JvmField val name: String,
        @SerializedName("limit") @JvmField val limit: Int?,
        @SerializedName("filter") @JvmField val filter: Filter
    ) : WSRequest.Params()

    private class Request(name: String, limit: Int?, filter: Filter) : WSRequest("Order.view.apply") {
        init {
            params = ViewParams(name, limit, filter)
        }

        override fun getHandlerClass(): Class<*> = WSOrderViewApply::class.java
    }

    companion object {
        private const val TYPE_CURRENT = "driver.current"
        private const val TYPE_ASSIGNED = "driver.assigned"

        @JvmStatic
        fun request(name: String) {
            // The assigned orders come without a limit; the other views are limited to 30.
            val limit = if (name == TYPE_ASSIGNED) null else 30
            // Example: request("driver.preorders") sends limit 30 and null options even when the
            // filter is on. request("driver.current") with the filter on sends limit 30 and the
            // saved options. request("driver.assigned") sends a null limit.
            val settings = AppServices.settingsDriver().filter()
            val options = if (name == TYPE_CURRENT && settings.enabled) settings.options else null
            AppServices.socketClient().sendRequest(Request(name, limit, Filter(options)))
        }
    }
}
