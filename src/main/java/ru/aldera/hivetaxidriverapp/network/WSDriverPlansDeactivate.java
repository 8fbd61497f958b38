package ru.aldera.hivetaxidriverapp.network;

import android.util.Log;

import com.google.gson.Gson;

import ru.aldera.hivetaxidriverapp.ServiceLocator;

public class WSDriverPlansDeactivate extends WSMessage {

    public static void request(String planId) {
        ServiceLocator.network().sendRequest(new WSDriverPlansDeactivate$Request(planId));
    }

    @Override
    public void handle() {
        super.handle();
        // No event is posted for either outcome. Beyond logs and the base error handling, nothing
        // signals completion.
        if (error != null) {
            Log.d("WPlansTest", "errorWSDriverPlansDeactivate = " + new Gson().toJson(error));
        } else {
            Log.d("WPlansTest", "WSDriverPlansDeactivate = " );
        }
    }
}
