package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import driverdata.OrderInfo;
import driverdata.OrderStore;
import utils.TimeUtils;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Order;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOffer;

/**
 * Order.offer: an order is offered to the driver for ttl seconds. The order is put into the store
 * (as an offer, outside the views) and BusOrderOffer opens the offer screen for it.
 */
public class WSMethodOrderOffer extends WSMessage
{
    @SerializedName("params") Params params;

    @Override public void handle()
    {
        super.handle();
        if (params == null || params.order == null) return;
        WS_Order order = params.order;
        OrderStore store = AppServices.dataComponent().getOrders();
        OrderInfo offer = store.getOrder(order.id);
        if (offer == null)
        {
            offer = new OrderInfo(order.id);
        }
        OrderUpdatesKt.applyTo(order, offer);
        offer.setOfferId(params.offerId);
        offer.setOfferExpiresAt(TimeUtils.INSTANCE.getSyncedTimeMillis() + params.ttl * 1000L);
        store.put(offer, 3);
        AppServices.eventBus().post(new BusOrderOffer(offer.id));
    }

    static final class Params
    {
        @SerializedName("offerId") String offerId;
        @SerializedName("ttl") long ttl;
        @SerializedName("order") WS_Order order;
    }
}
