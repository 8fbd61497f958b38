/*
 * Sends Order.tryTake for an order id and handles the reply. Unlike the other order handlers,
 * handle() posts BusHideProgress only on success, together with BusOrderTryTake, and only after
 * base handling has run.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderTryTake;

public class WSOrderTryTake extends WSMessage {
    /**
     * The id goes out under the JSON key id, and its value is not checked.
     */
    public static void request(long id) {
        AppServices.socketClient().sendRequest(new Request(id));
    }

    @Override
    public void handle() {
        // On an error reply neither event is posted here, so this class does not hide the progress
        // indicator in that case.
        super.handle();
        if (error == null) {
            AppServices.eventBus().post(new BusHideProgress());
            AppServices.eventBus().post(new BusOrderTryTake());
        }
    }

    private static final class Request extends WSRequest {
        private Request(long id) {
            super("Order.tryTake");
            params = new RequestParams(id);
        }

        private static final class RequestParams extends Params {
            @SerializedName("id")
            final long id;

            private RequestParams(long id) {
                this.id = id;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSOrderTryTake.class;
        }
    }
}
