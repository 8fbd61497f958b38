/*
 * Event wrapping one re-estimate message that subscribers read through the public field.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_OrderReestimate;

/**
 * Carries a re-estimate message as its payload; the field stays mutable after posting.
 */
public class BusOrderReestimate {
    /**
     * Not final, so a subscriber may replace it, and later subscribers then see the new value.
     */
    public WS_OrderReestimate wsOrderReestimate;
    public BusOrderReestimate(WS_OrderReestimate wsOrderReestimate) {
        this.wsOrderReestimate = wsOrderReestimate;
    }
}
