/*
 * Handles the server's notice that a pending order offer ran out. Unless the message carries an
 * error, it posts a status-update result with a null value and order id 0, so subscribers get no
 * specific order.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrderStatusResult;

/**
 * Order.offer.expired: the offer ran out without an answer.
 */
public class WSMethodOrderOfferExpired extends WSMessage
{
    @SerializedName("params") Params params;

    @Override public void handle()
    {
        super.handle();
        if(error == null)
            AppServices.eventBus().post(new BusUpdateOrderStatusResult(null, 0L));
    }

    static final class Params
    {
        @SerializedName("offerId") String offerId;
    }
}
