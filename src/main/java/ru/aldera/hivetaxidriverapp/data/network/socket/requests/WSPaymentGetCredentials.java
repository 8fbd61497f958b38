/*
 * Asks for the organization's payment credentials through Payment.getCredentials, a request with
 * no parameters. Gson fills result from the reply. handle() hides progress, runs base handling,
 * and then posts BusPaymentCredentialsCome carrying result whenever result is present.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentCredentialsCome;

public class WSPaymentGetCredentials extends WSMessage {
    @SerializedName("result")
    public Payments result;

    public static void request() {
        AppServices.socketClient().sendRequest(new Request());
    }

    @Override
    public void handle() {
        AppServices.eventBus().post(new BusHideProgress());
        super.handle();
        // Success is judged by whether result is present, not by error; a reply without result
        // posts nothing beyond hiding progress.
        if (result != null) {
            AppServices.eventBus().post(new BusPaymentCredentialsCome(result));
        }
    }

    /**
     * Where payments to the organization go: its id and the phone numbers it accepts.
     */
    public static final class Payments {
        /**
         * orgId is a primitive, so it reads 0 when the key is missing from the reply.
         */
        @SerializedName("orgId")
        public long orgId;
        @SerializedName("values")
        public List<String> values;
    }

    private static final class Request extends WSRequest {
        private Request() {
            // No params are assigned, so only the method name and whatever WSRequest itself adds
            // go out.
            super("Payment.getCredentials");
        }

        @Override
        public Class getHandlerClass() {
            return WSPaymentGetCredentials.class;
        }
    }
}
