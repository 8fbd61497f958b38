/*
 * Builds the "Order.complete" socket call, passing "2.1" to the base constructor, and packs the
 * order id, both taximeters and the cost correction into its params; the reply goes to
 * WSOrderComplete.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.taximeter.Taximeter;

public final class WSOrderComplete$Request extends WSRequest {
    public WSOrderComplete$Request(long id, Taximeter rate, Taximeter rateCounter, BigDecimal costCorrection) {
        super("Order.complete", "2.1");
        this.params = new WSOrderComplete$Request$RParams(id, rate, rateCounter, costCorrection);
    }

    @Override
    public Class getHandlerClass() {
        return WSOrderComplete.class;
    }
}
