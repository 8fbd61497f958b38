/*
 * A parsed free-ride tariff option; absent flags default to false, so the option is not chosen and
 * cannot be changed.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

/**
 * An option of a free-ride tariff (state: chosen; mutable: the driver may change it).
 */
public class WS_ClientTariffOption {
    public long id;
    public String name;
    public boolean state;
    public boolean mutable;
}
