package ru.aldera.hivetaxidriverapp.domain.bus

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ActivationInfo

/**
 * The server activated a driver plan.
 */
class BusDriverPlansActivated(
    @JvmField val ws_activationInfo: WS_ActivationInfo?
)
