/*
 * Sends a plan purchase and handles the server's direct reply to it. request() passes the plan id,
 * and the reply is decoded into this class via getHandlerClass(). On success handle() only logs,
 * leaving the new plan to the follow-up message. On error it posts BusHideProgress so that a
 * waiting screen can close.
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
 * DriverPlans.activate: buys a plan. The server then sends DriverPlans.activated with the plan.
 */
public class WSDriverPlansActivate extends WSMessage {
    /**
     * The direct reply's result is used here only for logging.
     */
    @SerializedName("result")
    String result;

    public static void request(String planId) {
        AppServices.socketClient().sendRequest(new Request(planId));
    }

    @Override
    public void handle() {
        super.handle();
        if (error != null) {
            Log.d("WPlansTest", "errorWSDriverPlansActivate = " + new Gson().toJson(error));
            // Progress is hidden only on error; on success this handler leaves it showing.
            AppServices.eventBus().post(new BusHideProgress());
        } else {
            Log.d("WPlansTest", "WSDriverPlansActivate = " + new Gson().toJson(result));
        }
    }

    private static final class Request extends WSRequest {
        private Request(String planId) {
            super("DriverPlans.activate");
            params = new PlanParams(planId);
        }

        private static final class PlanParams extends Params {
            @SerializedName("planId")
            final String planId;

            private PlanParams(String planId) {
                this.planId = planId;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSDriverPlansActivate.class;
        }
    }
}
