/*
 * Asks the server over the socket for the driver's balance and stores the answer. request() sends
 * a Request whose getHandlerClass() names this class, so the reply is decoded into it and handle()
 * runs, passing a non-null result to the driver data.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

public class WSAccountGetBalance extends WSMessage {
    @SerializedName("result")
    BigDecimal result;

    public static void request() {
        AppServices.socketClient().sendRequest(new Request());
    }

    @Override
    public void handle() {
        super.handle();
        // A reply without a result leaves the stored balance unchanged.
        if (result != null) {
            AppServices.dataComponent().setDriverBalance(result);
        }
    }

    /**
     * Carries only the method name; no params are set.
     */
    private static final class Request extends WSRequest {
        private Request() {
            super("Account.getBalance");
        }

        @Override
        public Class getHandlerClass() {
            return WSAccountGetBalance.class;
        }
    }
}
