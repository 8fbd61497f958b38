/*
 * Answers the server's connect greeting by sending the session sign-in request, so authentication
 * starts only after the socket is accepted.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events

import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSessionAuth

/**
 * onConnect: the server accepted the socket; the session is signed in with Session.auth.
 */
class WSMethodOnConnect : WSMessage() {
    override fun handle() {
        super.handle()
        WSSessionAuth.request()
    }
}
