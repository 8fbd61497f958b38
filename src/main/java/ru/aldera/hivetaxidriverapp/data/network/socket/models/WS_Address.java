package ru.aldera.hivetaxidriverapp.data.network.socket.models;

/**
 * An address as the server gives it: the formatted text, a note (info), city and region names
 * and the point.
 */
public class WS_Address {
    public String formatted;
    public String info;
    public String cityName;
    public String cityShortName;
    public String regionName;
    public String regionShortName;
    public WS_AddressPoint point;
}
