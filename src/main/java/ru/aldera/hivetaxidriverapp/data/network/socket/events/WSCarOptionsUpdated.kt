/*
 * Reacts to a car options change by sending WSCarOptionsGet, since this message carries no options
 * itself.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events

import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarOptionsGet

/**
 * Car.options.updated: the options of the shift's car changed; they are asked for again, and the
 * reply reaches whoever shows them.
 */
class WSCarOptionsUpdated : WSMessage() {
    override fun handle() {
        super.handle()
        WSCarOptionsGet.request()
    }
}
