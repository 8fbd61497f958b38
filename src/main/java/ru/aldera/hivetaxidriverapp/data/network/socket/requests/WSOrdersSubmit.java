/*
 * Submits a new order made of a tariff id, option ids and a route through Orders.submit. The three
 * values go unchanged into RequestParams and are serialized under matching keys. handle() runs
 * base handling and then always posts BusOrdersSubmit, so listeners get that event whether or not
 * the reply reports an error. No progress event is posted by this class.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_FreeRideRoute;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersSubmit;

public class WSOrdersSubmit extends WSMessage {
    public static void request(long tariffId, List<Long> optionIds, List<WS_FreeRideRoute> route) {
        AppServices.socketClient().sendRequest(new Request(tariffId, optionIds, route));
    }

    @Override
    public void handle() {
        super.handle();
        // error is never consulted, so BusOrdersSubmit is also posted for error replies.
        AppServices.eventBus().post(new BusOrdersSubmit());
    }

    private static final class Request extends WSRequest {
        private Request(long tariffId, List<Long> optionIds, List<WS_FreeRideRoute> route) {
            super("Orders.submit");
            params = new RequestParams(tariffId, optionIds, route);
        }

        private static final class RequestParams extends Params {
            @SerializedName("tariffId")
            final long tariffId;
            @SerializedName("optionIds")
            final List<Long> optionIds;
            @SerializedName("route")
            final List<WS_FreeRideRoute> route;

            private RequestParams(long tariffId, List<Long> optionIds, List<WS_FreeRideRoute> route) {
                this.tariffId = tariffId;
                // The lists are stored as the caller's own objects, not copied, so the request
                // holds references to the caller's lists.
                this.optionIds = optionIds;
                this.route = route;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSOrdersSubmit.class;
        }
    }
}
