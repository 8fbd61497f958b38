/*
 * Loads the plans offered to the driver and passes them to subscribers. request() sends a request
 * with no params, and the reply is decoded into this class via getHandlerClass(). handle() hides
 * progress, then either reports the error to Crashlytics and the log, or logs the list and posts
 * it in BusUpdateDriverPlansList.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_DriverPlanInfo;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateDriverPlansList;

/**
 * DriverPlans.list: the plans the driver may choose.
 */
public class WSDriverPlansList extends WSMessage {
    @SerializedName("result")
    List<WS_DriverPlanInfo> result;

    public static void request() {
        AppServices.socketClient().sendRequest(new Request());
    }

    @Override
    public void handle() {
        AppServices.eventBus().post(new BusHideProgress());
        super.handle();
        if (error != null) {
            // The error is wrapped in a RuntimeException so that Crashlytics records it as a
            // non-fatal exception, with the error serialized to JSON as its message.
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("errorWSDriverPlansList = " + new Gson().toJson(error)));
            Log.d("WPlansTest", "errorWSDriverPlansList = " + new Gson().toJson(error));
        } else {
            Log.d("WPlansTest", "WSDriverPlansList = " + new Gson().toJson(result));
            // result may be null if the reply carried none.
            AppServices.eventBus().post(new BusUpdateDriverPlansList(result));
        }
    }

    private static final class Request extends WSRequest {
        private Request() {
            super("DriverPlans.list");
        }

        @Override
        public Class getHandlerClass() {
            return WSDriverPlansList.class;
        }
    }
}
