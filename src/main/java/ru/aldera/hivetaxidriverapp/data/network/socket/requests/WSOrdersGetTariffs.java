/*
 * Requests the free-ride tariffs with Orders.getTariffs. On a reply with a result, it asks for the
 * active driver plan and then posts the tariffs in BusOrdersGetTariffs.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersGetTariffs;

public class WSOrdersGetTariffs extends WSMessage {
    @SerializedName("result")
    public List<WS_ClientTariff> result;

    public static void request() {
        AppServices.socketClient().sendRequest(new Request());
    }

    @Override
    public void handle() {
        super.handle();
        // A null result, as in an error reply, posts nothing and sends no plan request, so
        // subscribers only hear about success.
        if (result != null) {
            // Sent before the post, so the plan request is already on its way when subscribers
            // receive the tariffs.
            WSDriverPlansGetActive.request();
            AppServices.eventBus().post(new BusOrdersGetTariffs(result));
        }
    }

    private static final class Request extends WSRequest {
        private Request() {
            super("Orders.getTariffs");
        }

        @Override
        public Class getHandlerClass() {
            return WSOrdersGetTariffs.class;
        }
    }
}
