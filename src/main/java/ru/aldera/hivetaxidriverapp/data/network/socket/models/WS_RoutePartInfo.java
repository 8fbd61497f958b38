/*
 * A parsed route part. meters is 0 when absent, and points stays null when the server sends none.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import java.util.List;

/**
 * One part of a calculated route: its length and its points as [longitude, latitude]. Java, so
 * Kotlin callers may read points without a null check after testing it.
 */
public class WS_RoutePartInfo {
    public int meters;
    public List<List<Double>> points;
}
