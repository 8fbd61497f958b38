/*
 * The location part of an address: an optional place alias plus a GeoJSON point.
 * WS_Address.getAlias reads the alias, and free-ride points reuse GjPoint.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

/**
 * Where an address is: an optional alias and a GeoJSON point.
 */
public class WS_AddressPoint {
    public String alias;
    public GjPoint point;

    /**
     * GeoJSON point; coordinates are [longitude, latitude].
     */
    public static class GjPoint {
        public float[] coordinates;

        /**
         * The parameters follow the array order, longitude first, so swapping the arguments
         * quietly swaps the stored coordinates.
         */
        public GjPoint(float longitude, float latitude) {
            this.coordinates = new float[]{longitude, latitude};
        }
    }
}
