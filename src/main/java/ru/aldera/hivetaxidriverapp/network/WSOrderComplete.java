package ru.aldera.hivetaxidriverapp.network;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.bus.BusUpdateOrderStatusResult;
import ru.aldera.hivetaxidriverapp.orders.OrderInfo;
import ru.aldera.hivetaxidriverapp.trips.Order;

public final class WSOrderComplete extends WSMessage {
    /**
     * Holds the id of the last completion request. Replies are reported against it, so overlapping
     * completions both report the newer id.
     */
    private static long id;

    public static void request(long id, Order order, Order contractorOrder, BigDecimal costCorrection) {
        WSOrderComplete.id = id;
        OrderInfo oi = ServiceLocator.state().orders.findById(id);
        if (oi != null) {
            // The order is marked locally before sending, and the flag stays set even if the
            // server rejects the completion.
            oi.completedByDriver = true;
        }
        ServiceLocator.network().sendRequest(new WSOrderComplete$Request(id, order, contractorOrder, costCorrection));
        ServiceLocator.tracker().onOrderCompleted(id);
    }

    @Override
    public void handle() {
        App.instance.bus().post(new BusHideProgress());
        super.handle();
        if (error == null) {
            App.instance.bus().post(new BusUpdateOrderStatusResult("complete", id));
            // The balance is refreshed after every successful completion.
            WSAccountGetBalance.request();
        }
    }
}
