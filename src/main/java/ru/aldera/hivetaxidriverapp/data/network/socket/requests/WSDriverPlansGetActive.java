/*
 * Fetches the driver's active plan, stores it and tells subscribers. request() sends a request
 * with no params, and the reply is decoded into this class via getHandlerClass(). handle() first
 * hides progress. Then, if the reply has no error and has a result, it saves result.plan in the
 * driver data and posts it on the event bus.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ActivationInfo;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansGetActive;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;

public class WSDriverPlansGetActive extends WSMessage {
    @SerializedName("result")
    public Result result;

    public static void request() {
        AppServices.socketClient().sendRequest(new Request());
    }

    @Override
    public void handle() {
        // Progress is hidden before anything else, so it closes on error too.
        AppServices.eventBus().post(new BusHideProgress());
        super.handle();
        if (error == null && result != null) {
            // The plan is stored first, so subscribers read the same plan from the driver data.
            AppServices.dataComponent().setActivationInfo(result.plan);
            // A null plan is stored and posted as well.
            AppServices.eventBus().post(new BusDriverPlansGetActive(result.plan));
        }
    }

    /**
     * The active plan, null when none is active.
     */
    public static final class Result {
        @SerializedName("plan")
        public WS_ActivationInfo plan;
    }

    private static final class Request extends WSRequest {
        private Request() {
            super("DriverPlans.getActive");
        }

        @Override
        public Class getHandlerClass() {
            return WSDriverPlansGetActive.class;
        }
    }
}
