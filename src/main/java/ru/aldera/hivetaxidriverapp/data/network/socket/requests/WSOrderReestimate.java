/*
 * Starts a recalculation of an order's cost and delivers the result on the event bus. request()
 * builds a WSOrderReestimate$Request, which turns the two taximeters into track lists, duration
 * and bonuses and names this class as handler. handle() forwards result inside BusOrderReestimate
 * after base handling.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_OrderReestimate;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderReestimate;
import ru.aldera.hivetaxidriverapp.domain.taximeter.Taximeter;

/**
 * Handler for Order.reestimate; posts the recalculated result on success and nothing on error.
 */
public final class WSOrderReestimate extends WSMessage {
    /**
     * Filled from the reply's result key; if the key is absent on a successful reply,
     * BusOrderReestimate carries null.
     */
    @SerializedName("result")   WS_OrderReestimate result;

    /**
     * rate must be non-null; rateCounter may be null.
     */
    public static void request(long id, Taximeter rate, Taximeter rateCounter, BigDecimal costCorrection) {
        AppServices.socketClient().sendRequest(new WSOrderReestimate$Request(id, rate, rateCounter, costCorrection));
    }

    @Override
    public void handle() {
        super.handle();
        if (error == null) {
            AppServices.eventBus().post(new BusOrderReestimate(result));
        }
    }
}
