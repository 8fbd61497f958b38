package ru.aldera.hivetaxidriverapp.domain.bus

import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError

/**
 * Reply of Session.auth; error is null when the session was accepted.
 */
class BusFValidatePin(
    @JvmField val error: ServerError?
)
