package ru.aldera.hivetaxidriverapp.network;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.bus.BusUpdateDriverPlansList;
import ru.aldera.hivetaxidriverapp.network.models.WS_DriverPlanInfo;

public class WSDriverPlansList extends WSMessage {
    @SerializedName("result")
    List<WS_DriverPlanInfo> result;


    public static void request() {
        ServiceLocator.network().sendRequest(new WSDriverPlansList$Request());
    }

    @Override
    public void handle() {
        // Progress is hidden before branching, so the spinner closes on success as well as on
        // error.
        App.instance.bus().post(new BusHideProgress());
        super.handle();
        if (error != null) {
            // Errors also go to Crashlytics as a non-fatal exception, on top of the base handler's
            // report.
            Crashlytics.logException(new RuntimeException("errorWSDriverPlansList = " + new Gson().toJson(error)));
            Log.d("WPlansTest", "errorWSDriverPlansList = " + new Gson().toJson(error));
        } else {
            Log.d("WPlansTest", "WSDriverPlansList = " + new Gson().toJson(result));
            // The list is null if the reply had no result.
            App.instance.bus().post(new BusUpdateDriverPlansList(result));
        }
    }
}
