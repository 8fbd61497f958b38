/*
 * Event carrying one Order reference, stored as passed without checks.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.model.Order;

public final class BusOrderForNavi {
    public final Order item;

    public BusOrderForNavi(Order item) {
        this.item = item;
    }
}
