/*
 * A parsed order tariff. typeId is private with only a getter, so it comes only from the parser
 * and is 0 when absent.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

/**
 * The tariff of an order.
 */
public class WS_Tariff {
    public long id;
    public String shortName;
    /** The prices the taximeter counts by; null when the server sends none. */
    public com.aldera.lib.tariff.TariffInput taximeter;
    private int typeId;

    public int getTypeId() {
        return typeId;
    }
}
