package ru.aldera.hivetaxidriverapp.domain.bus

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_DriverPlanInfo

/**
 * Reply of DriverPlans.list: the plans the driver may choose.
 */
class BusUpdateDriverPlansList(
    @JvmField val result: List<WS_DriverPlanInfo>?
)
