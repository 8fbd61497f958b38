/*
 * An immutable wrapper, so each route element is written as an object with a single "point" field.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

/**
 * One element of the route of a free ride.
 */
public class WS_FreeRideRoute {
    public final WS_FreeRidePoint point;

    public WS_FreeRideRoute(WS_FreeRidePoint point) {
        this.point = point;
    }
}
