/*
 * Turns a server logout into a BusOnLogOut event; the subscribers decide what signing out does.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events

import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.domain.bus.BusOnLogOut

/**
 * onLogOut: the server ended the driver's session.
 */
class WSMethodOnLogOut : WSMessage() {
    override fun handle() {
        super.handle()
        AppServices.eventBus().post(BusOnLogOut())
    }
}
