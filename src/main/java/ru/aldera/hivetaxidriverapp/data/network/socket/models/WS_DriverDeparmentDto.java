/*
 * A parsed department entry; cars stays null when the server omits the list.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import java.util.List;

/**
 * A department the driver works in: the callsign there and its cars.
 */
public class WS_DriverDeparmentDto {
    public String callSign;
    public List<WS_Car> cars;
}
