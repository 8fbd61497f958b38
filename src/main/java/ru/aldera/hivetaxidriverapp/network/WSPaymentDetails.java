/*
 * Requests payment details for an order and announces the outcome on the app event bus as
 * BusPaymentDetailsCome. The order id is kept in a static field between request and reply.
 */
package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusPaymentDetailsCome;

public class WSPaymentDetails extends WSMessage {

    @SerializedName("result")
    WSPaymentDetails$Result result;
    /**
     * Holds only the latest order id, so if requests overlap, every reply is tagged with the most
     * recent one.
     */
    transient static long lastRequestId;

    public static void request(long orderId) {
        lastRequestId = orderId;
        ServiceLocator.network().sendRequest(new WSPaymentDetails$Request(orderId));
    }

    @Override
    public void handle() {
        super.handle();
        if (error == null) {
            App.instance.eventBus().post(new BusPaymentDetailsCome(result.order, lastRequestId));
        }
        else {
            // An event is posted on error too, with null details, so listeners hear back for each
            // reply.
            App.instance.eventBus().post(new BusPaymentDetailsCome(null, lastRequestId));
        }
    }

}
