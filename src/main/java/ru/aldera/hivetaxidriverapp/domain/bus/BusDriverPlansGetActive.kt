package ru.aldera.hivetaxidriverapp.domain.bus

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ActivationInfo

/**
 * Reply of DriverPlans.getActive; ws_activationInfo is null when no plan is active.
 */
class BusDriverPlansGetActive(
    @JvmField val ws_activationInfo: WS_ActivationInfo?
)
