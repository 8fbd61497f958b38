/*
 * Clears the stored plan activation and then announces the deactivation on the bus.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events

import ru.aldera.hivetaxidriverapp.AppServices
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansDeactivated

/**
 * DriverPlans.deactivated: the driver's plan ended.
 */
class WSMethodDriverPlansDeactivated : WSMessage() {
    override fun handle() {
        super.handle()
        // Cleared before the post, so subscribers that read activationInfo already see null.
        AppServices.dataComponent().activationInfo = null
        AppServices.eventBus().post(BusDriverPlansDeactivated())
    }
}
