/*
 * Sends an Order.lateArrival request with an order id and a delay, and handles the reply. The
 * static request method wraps both values in a private Request whose getHandlerClass names this
 * class, so the reply comes back to handle(). handle() hides progress first, then runs base
 * handling, and posts BusOrderLateArrival only if error is still null after that.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderLateArrival;

public class WSOrderLateArrival extends WSMessage {
    /**
     * Returns as soon as the request is handed to the socket client; the outcome arrives later and
     * only through handle().
     */
    public static void request(long id, long delay) {
        AppServices.socketClient().sendRequest(new Request(id, delay));
    }

    @Override
    public void handle() {
        AppServices.eventBus().post(new BusHideProgress());
        super.handle();
        // error is read after super.handle(), so base handling always runs before the success
        // event.
        if (error == null) {
            AppServices.eventBus().post(new BusOrderLateArrival());
        }
    }

    private static final class Request extends WSRequest {
        private Request(long id, long delay) {
            super("Order.lateArrival");
            params = new RequestParams(id, delay);
        }

        private static final class RequestParams extends Params {
            @SerializedName("id")
            final long id;
            @SerializedName("delay")
            final long delay;

            private RequestParams(long id, long delay) {
                this.id = id;
                this.delay = delay;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSOrderLateArrival.class;
        }
    }
}
