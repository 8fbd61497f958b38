package ru.aldera.hivetaxidriverapp.network;

import android.util.Log;

import ru.aldera.hivetaxidriverapp.ServiceLocator;

public class WSAppRegisterFcm extends WSMessage {
    public static void request(String tokenBase) {
        WSAppRegisterFcm.tokenBase = tokenBase;
        ServiceLocator.network().sendRequest(new WSAppRegisterFcm$Request(tokenBase));
    }

    /**
     * Holds the token from the most recent request. It is saved only once the server accepts it
     * without error.
     */
    private static String tokenBase;

    @Override
    public void handle() {
        super.handle();
        if (error == null) {
            Log.d("MyFirebaseIIDService", "error == null ");
            ServiceLocator.pushService().saveToken(tokenBase);
        }
    }
}
