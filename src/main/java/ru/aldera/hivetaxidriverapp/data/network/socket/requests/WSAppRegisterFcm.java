/*
 * Registers the device's push token with the server and records it locally once the server accepts
 * it. request() keeps the token in a static field and sends it. When the reply reaches handle()
 * without error, that stored token is handed to the push token holder. Because one static field
 * serves all replies, two overlapping registrations both save whichever token was requested last.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

public class WSAppRegisterFcm extends WSMessage {
    public static void request(String tokenBase) {
        // The token is kept before sending so that handle() can save it later; the reply itself
        // carries no token.
        WSAppRegisterFcm.tokenBase = tokenBase;
        AppServices.socketClient().sendRequest(new Request(tokenBase));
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
            AppServices.pushTokenHolder().setToken(tokenBase);
        }
    }

    private static final class Request extends WSRequest {
        private Request(String token) {
            super("App.registerFcm");
            params = new TokenParams(token);
        }

        private static final class TokenParams extends Params {
            @SerializedName("token")
            final String token;

            private TokenParams(String token) {
                this.token = token;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSAppRegisterFcm.class;
        }
    }
}
