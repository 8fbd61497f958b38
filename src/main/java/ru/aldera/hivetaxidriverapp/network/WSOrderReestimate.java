package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusWSOrderReestimate;
import ru.aldera.hivetaxidriverapp.network.models.WS_OrderReestimate;
import ru.aldera.hivetaxidriverapp.trips.Order;

/**
 * Handler for Order.reestimate; posts the recalculated result on success and nothing on error.
 */
public final class WSOrderReestimate extends WSMessage {

    @SerializedName("result")   WS_OrderReestimate result;

    /**
     * order must be non-null; orderContractor may be null.
     */
    public static void request(long id, Order order, Order orderContractor, BigDecimal costCorrection) {
        ServiceLocator.network().sendRequest(new WSOrderReestimate$Request(id, order, orderContractor, costCorrection));
    }

    @Override
    public void handle() {
        super.handle();
        if (error == null) {
            App.instance.eventBus().post(new BusWSOrderReestimate(result));
        }
    }
}
