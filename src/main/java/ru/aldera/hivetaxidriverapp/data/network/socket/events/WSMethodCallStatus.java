/*
 * Asks the UI to redraw one order when a call-status message arrives, but only if that order is
 * already in the local order store.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;

import driverdata.OrderInfo;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrders;

/**
 * Call.status: the state of a call with an order's client changed; the order is shown again.
 */
public class WSMethodCallStatus extends WSMessage
{   
    @SerializedName("params") CallStatus params;

    @Override
    public void handle()
    {
        super.handle();
        // A message without params has no order id, so nothing is refreshed.
        if (params == null) return;
        OrderInfo order = AppServices.dataComponent().getOrders().find(params.orderId);
        // Ids the store doesn't hold are skipped, so an unknown order never causes a refresh
        // event.
        if(order != null)
        {
            // BusUpdateOrders takes a set of ids. Here the set holds just this one order, e.g.
            // {42}.
            HashSet<Long> orderIds = new HashSet<Long>();
            orderIds.add(params.orderId);
            AppServices.eventBus().post(new BusUpdateOrders(orderIds));
        }
    }

    static final class CallStatus
    {
        @SerializedName("orderId") long orderId;
        @SerializedName("status") String status;
    }
}
