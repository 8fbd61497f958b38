/*
 * Sends a transfer request with an amount and an order value. On reply it hides the progress
 * indicator and, without an error, posts the result as BusPaymentTransferNewCome.
 */
package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.bus.BusPaymentTransferNewCome;

public class WSPaymentTransferNew extends WSMessage {

    @SerializedName("result")
    WSPaymentTransferNew$Result result;

    /**
     * amount is a long while order is a float; both are handed unchanged to the request.
     */
    public static void request(long amount, float order) {
        ServiceLocator.network().sendRequest(new WSPaymentTransferNew$Request(amount, order));
    }

    @Override
    public void handle() {
        App.instance.eventBus().post(new BusHideProgress());
        if (error == null) {
            App.instance.eventBus().post(new BusPaymentTransferNewCome(result));
        }
        // The base handling runs only after the bus events are posted.
        super.handle();
    }
}
