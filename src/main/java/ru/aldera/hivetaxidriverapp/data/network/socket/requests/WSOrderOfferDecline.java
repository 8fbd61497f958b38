/*
 * Declines an order offer through Order.offer.decline. The flow is the same as accepting an offer,
 * except for the method string and the handler class. request() wraps offerId in RequestParams,
 * and getHandlerClass makes this class process the reply. handle() hides progress, runs base
 * handling, and on a null error posts BusUpdateOrderStatusResult with null and 0L.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrderStatusResult;

public class WSOrderOfferDecline extends WSMessage {
    /**
     * offerId is passed through unchanged; no check is made on it here.
     */
    public static void request(String offerId) {
        AppServices.socketClient().sendRequest(new Request(offerId));
    }

    @Override
    public void handle() {
        AppServices.eventBus().post(new BusHideProgress());
        super.handle();
        if (error == null) {
            // Listeners get the same event as for an accepted offer, so the event alone does not
            // show which reply produced it.
            AppServices.eventBus().post(new BusUpdateOrderStatusResult(null, 0L));
        }
    }

    private static final class Request extends WSRequest {
        private Request(String offerId) {
            super("Order.offer.decline");
            params = new RequestParams(offerId);
        }

        private static final class RequestParams extends Params {
            @SerializedName("offerId")
            final String offerId;

            private RequestParams(String offerId) {
                this.offerId = offerId;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSOrderOfferDecline.class;
        }
    }
}
