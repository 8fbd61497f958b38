/*
 * An immutable route point that the parser writes by field name as {"address": ..., "point":
 * {"coordinates": [longitude, latitude]}}.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

/**
 * A free-ride route point: the address text and its point.
 */
public class WS_FreeRidePoint {
    public final String address;
    public final WS_AddressPoint.GjPoint point;

    public WS_FreeRidePoint(String address, WS_AddressPoint.GjPoint point) {
        this.address = address;
        this.point = point;
    }
}
