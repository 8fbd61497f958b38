package ru.aldera.hivetaxidriverapp.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusDriverPlansActivate;

public class WSDriverPlansActivate extends WSMessage {
    @SerializedName("result")
    String result;


    public static void request(String planId) {
        ServiceLocator.network().sendRequest(new WSDriverPlansActivate$Request(planId));
    }

    @Override
    public void handle() {
        super.handle();
        // On error there is only logging beyond the base handler. The activation event is posted
        // only on success, and its result may be null.
        if (error != null) {
            Log.d("WPlansTest", "errorWSDriverPlansActivate = " + new Gson().toJson(error));
        } else {
            Log.d("WPlansTest", "WSDriverPlansActivate = " + new Gson().toJson(result));
            App.instance.bus().post(new BusDriverPlansActivate(result));
        }
    }
}
