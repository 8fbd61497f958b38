/*
 * Asks the server for its current time over the socket and, when the reply carries a time string,
 * passes it to TimeUtils to re-synchronize the local clock. request() sends the private Request,
 * whose handler class is this one, so the reply is parsed into result and processed by handle().
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import utils.TimeUtils;

public class WSSessionTime extends WSMessage {
    @SerializedName("result")
    public Result result;

    /**
     * Asks for the server time; the reply re-synchronizes TimeUtils.
     */
    public static void request() {
        AppServices.socketClient().sendRequest(new Request());
    }

    @Override
    public void handle() {
        super.handle();
        // A reply without a result or without its time is not passed to synchronizeTime, so the
        // clock keeps its previous offset.
        if (result != null && result.time != null) {
            TimeUtils.INSTANCE.synchronizeTime(result.time);
        }
    }

    /**
     * The server time as an ISO-8601 date-time with offset.
     */
    public static final class Result {
        @SerializedName("time")
        public String time;
    }

    /**
     * Private, so the only way to send it is through request().
     */
    private static final class Request extends WSRequest {
        private Request() {
            super("Session.time");
        }

        @Override
        public Class getHandlerClass() {
            return WSSessionTime.class;
        }
    }
}
