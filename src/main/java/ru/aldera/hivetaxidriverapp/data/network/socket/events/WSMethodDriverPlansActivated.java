/*
 * Handles the server's notice that a driver plan became active. The plan is saved in the shared
 * driver data and then broadcast on the event bus.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ActivationInfo;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansActivated;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;

/**
 * DriverPlans.activated: a driver plan became active; params is the plan.
 */
public class WSMethodDriverPlansActivated extends WSMessage
{
    @SerializedName("params") WS_ActivationInfo result;

    @Override public void handle()
    {
        super.handle();
        // Progress is hidden before the error check, so the spinner goes away on success and on
        // error alike.
        AppServices.eventBus().post(new BusHideProgress());
        if(error == null)
        {
            // The plan is stored before the event is posted, so subscribers that read the driver
            // data already see it.
            AppServices.dataComponent().setActivationInfo(result);
            AppServices.eventBus().post(new BusDriverPlansActivated(result));
        }
    }
}
