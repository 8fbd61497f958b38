package ru.aldera.hivetaxidriverapp.bus;

import ru.aldera.hivetaxidriverapp.network.models.WS_OrderReestimate;

/**
 * Carries a re-estimate message as its payload; the field stays mutable after posting.
 */
public class BusWSOrderReestimate {
    public WS_OrderReestimate wsOrderReestimate;
    public BusWSOrderReestimate(WS_OrderReestimate wsOrderReestimate) {
        this.wsOrderReestimate = wsOrderReestimate;
    }
}
