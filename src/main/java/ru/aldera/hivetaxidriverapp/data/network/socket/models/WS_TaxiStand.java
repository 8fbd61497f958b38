/*
 * A parsed taxi stand. The polygon nests rings, then points, then one [longitude, latitude] pair,
 * so coordinates.get(0).get(i) is the i-th point of the outer ring.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import java.util.List;

/**
 * A taxi stand: its queue size and its area as a GeoJSON polygon ([0] is the outer ring of
 * [longitude, latitude] points).
 */
public class WS_TaxiStand {
    public long id;
    public String name;
    public int queueSize;
    public Polygon polygon;

    public static class Polygon {
        public List<List<List<Double>>> coordinates;
    }
}
