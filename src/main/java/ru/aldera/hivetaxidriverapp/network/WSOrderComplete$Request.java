package ru.aldera.hivetaxidriverapp.network;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.trips.Order;

public final class WSOrderComplete$Request extends WSRequest {
    public WSOrderComplete$Request(long id, Order order, Order contractorOrder, BigDecimal costCorrection) {
        // Sets the method name and version sent to the server. Replies are decoded into
        // WSOrderComplete through getHandlerClass().
        super("Order.complete", "2.1");
        this.params = new WSOrderComplete$Request$RParams(id, order, contractorOrder, costCorrection);
    }

    @Override
    public Class getHandlerClass() {
        return WSOrderComplete.class;
    }
}
