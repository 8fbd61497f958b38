/*
 * Ends the driver's active plan and handles the server's direct reply. request() sends the
 * activation id, and the reply is decoded into this class via getHandlerClass(). On success
 * handle() only logs, and the change itself arrives in the follow-up message. On error it posts
 * BusHideProgress so that a waiting screen can close. Unlike activation, no result field is read.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;

/**
 * DriverPlans.deactivate: ends the active plan (by its activation id). The server then sends
 * DriverPlans.deactivated.
 */
public class WSDriverPlansDeactivate extends WSMessage {
    public static void request(String activationId) {
        AppServices.socketClient().sendRequest(new Request(activationId));
    }

    @Override
    public void handle() {
        super.handle();
        if (error != null) {
            Log.d("WPlansTest", "errorWSDriverPlansDeactivate = " + new Gson().toJson(error));
            // On success this handler leaves progress showing.
            AppServices.eventBus().post(new BusHideProgress());
        } else {
            Log.d("WPlansTest", "WSDriverPlansDeactivate = " );
        }
    }

    private static final class Request extends WSRequest {
        private Request(String activationId) {
            super("DriverPlans.deactivate");
            params = new ActivationParams(activationId);
        }

        /**
         * Takes the id of the activation, not the id of the plan.
         */
        private static final class ActivationParams extends Params {
            @SerializedName("activationId")
            final String activationId;

            private ActivationParams(String activationId) {
                this.activationId = activationId;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSDriverPlansDeactivate.class;
        }
    }
}
