/*
 * Message carrying a set of Long ids, kept as the exact HashSet passed in.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

import java.util.HashSet;

public final class BusUpdateOrders {
    public final HashSet<Long> ids;

    public BusUpdateOrders(HashSet<Long> ids) {
        this.ids = ids;
    }
}
