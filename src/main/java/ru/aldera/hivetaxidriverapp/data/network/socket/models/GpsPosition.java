/*
 * An immutable latitude/longitude pair with latitude first, the reverse of the GeoJSON [longitude,
 * latitude] arrays used by the other models.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

/**
 * A route point sent to Address.getRoute.
 */
public class GpsPosition {
    public final double lat;
    public final double lng;

    public GpsPosition(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
