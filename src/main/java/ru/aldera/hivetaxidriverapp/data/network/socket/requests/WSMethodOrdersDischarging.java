/*
 * request(set) sends "Orders.discharging" with {"set": value} through the socket client. The reply
 * is routed back to this class by getHandlerClass and handled by handle, which posts a change
 * event.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersDischargingChanged;

public final class WSMethodOrdersDischarging extends WSMessage {
    public static void request(boolean set) {
        AppServices.socketClient().sendRequest(new Request(set));
    }

    @Override
    public void handle() {
        super.handle();
        // Posted after the base handling whatever the reply holds, so subscribers are told to
        // refresh.
        AppServices.eventBus().post(new BusOrdersDischargingChanged());
    }

    private static final class Request extends WSRequest {
        private Request(boolean set) {
            super("Orders.discharging");

            params = new ParamsMethodOrdersDischarging(set);
        }

        private static class ParamsMethodOrdersDischarging extends Params {
            @SerializedName("set")
            boolean set;

            private ParamsMethodOrdersDischarging(boolean set) {
                this.set = set;
            }
        }

        /**
         * The socket client uses this class to parse and handle the reply.
         */
        @Override
        public Class getHandlerClass() {
            return WSMethodOrdersDischarging.class;
        }
    }
}
