package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.ServiceLocator;

/**
 * Handler for the server time reply.
 */
public class WSSessionTime extends WSMessage {

    @SerializedName("result")   WSSessionTime$Result result;

    public static void request() {
        ServiceLocator.network().sendRequest(new WSSessionTime$Request());
    }

    @Override public void handle() {
        super.handle();
        // Without a result, the previous sync is kept.
        if (result != null) {
            ServiceLocator.driverProfile().timeSync.setServerTime(result.time);
        }
    }

}
