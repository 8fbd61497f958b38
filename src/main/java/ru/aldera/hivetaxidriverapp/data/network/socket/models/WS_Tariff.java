package ru.aldera.hivetaxidriverapp.data.network.socket.models;

/**
 * The tariff of an order.
 */
public class WS_Tariff {
    public long id;
    public String shortName;
    private int typeId;

    public int getTypeId() {
        return typeId;
    }
}
