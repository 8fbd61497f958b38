/*
 * A parsed list of tariff values with a lookup by id.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import java.util.List;

/**
 * Tariff values of an order by id (13 is the loyalty discount).
 */
public class WS_TariffCheck {
    public List<Item> items;

    /**
     * The item with this id, or null.
     */
    public Item findItem(int id) {
        // Returns the first item with a matching id. A null list and no match both give null, so
        // callers must check for null. Example: findItem(13) on items with ids 4 and 13 returns
        // the second item.
        if (items != null) {
            for (Item item : items) {
                if (item.id == id) {
                    return item;
                }
            }
        }
        return null;
    }

    public static class Item {
        public int id;
        public float value;
    }
}
