/*
 * Asks for the server time during authentication, stores any returned time in the driver profile's
 * timeSync, then continues with WSSessionAuth2.
 */
package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.ServiceLocator;

public class WSSessionAuthTime extends WSMessage {

    @SerializedName("result")   WSSessionAuthTime$Result result;

    public static void request() {
        ServiceLocator.network().sendRequest(new WSSessionAuthTime$Request());
    }

    @Override
    public void handle() {
        super.handle();
        if (result != null) {
            // Получили от сервера значения таймера
            ServiceLocator.driverProfile().timeSync.setServerTime(result.time);
        }

        // Runs whether or not a time came back, so authentication proceeds either way.
        WSSessionAuth2.request();
    }

}
