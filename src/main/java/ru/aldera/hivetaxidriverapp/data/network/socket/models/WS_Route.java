/*
 * A parsed route; distance is boxed and stays null when absent.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import java.util.List;

/**
 * The route of an order: its addresses in order and the distance.
 */
public class WS_Route {
    public List<WS_Address> route;
    public Double distance;
}
