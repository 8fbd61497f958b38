/*
 * Sends Order.view.unapply for a view name. The name should match one passed to
 * WSOrderViewApply.request so that this view's updates stop. There is no handle() override, so the
 * reply gets only WSMessage's default handling.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests

import com.google.gson.annotations.SerializedName
import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest

/**
 * Order.view.unapply: stops the server sending the orders of a view ("driver.current", ...).
 */
class WSOrderViewUnapply : WSMessage() {

    private class ViewParams(@SerializedName("name") @JvmField val name: String) : WSRequest.Params()

    private class Request(name: String) : WSRequest("Order.view.unapply") {
        init {
            params = ViewParams(name)
        }

        override fun getHandlerClass(): Class<*> = WSOrderViewUnapply::class.java
    }

    companion object {
        @JvmStatic
        fun request(name: String) {
            AppServices.socketClient().sendRequest(Request(name))
        }
    }
}
