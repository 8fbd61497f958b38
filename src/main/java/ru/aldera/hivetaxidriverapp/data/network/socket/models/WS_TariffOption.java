/*
 * A parsed option that holds only its display title.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

/**
 * An option of an order's tariff.
 */
public class WS_TariffOption {
    public String title;
}
