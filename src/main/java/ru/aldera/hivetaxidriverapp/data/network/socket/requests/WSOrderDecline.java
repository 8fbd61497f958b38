/*
 * Declines an order for the driver. request() marks the local order if it is found, then always
 * sends the id. The reply is decoded into this class via getHandlerClass(), and handle() only
 * hides progress, leaving any error to the base handler. No event reports success.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import driverdata.OrderInfo;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;

public class WSOrderDecline extends WSMessage {
    public static void request(long orderId) {
        // An id with no local order is still sent; only the local flag is skipped.
        OrderInfo oi = AppServices.dataComponent().getOrders().findById(orderId);
        if (oi != null) {
            // The flag is set before sending and is not cleared if the decline fails.
            oi.declinedByDriver = true;
        }
        AppServices.socketClient().sendRequest(new Request(orderId));
    }

    @Override
    public void handle() {
        // Posted before the base handling so that progress closes whatever the outcome.
        AppServices.eventBus().post(new BusHideProgress());
        super.handle();
    }

    private static final class Request extends WSRequest {
        private Request(long orderId) {
            super("Order.decline");
            params = new RequestParams(orderId);
        }

        private static final class RequestParams extends Params {
            @SerializedName("orderId")
            final long orderId;

            private RequestParams(long orderId) {
                this.orderId = orderId;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSOrderDecline.class;
        }
    }
}
