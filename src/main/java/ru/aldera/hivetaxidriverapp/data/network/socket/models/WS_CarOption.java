/*
 * A parsed car option; absent flags default to false, meaning switched off and not switchable.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

/**
 * An option of a car (state: switched on; mutable: the driver may switch it).
 */
public class WS_CarOption {
    public long id;
    public String name;
    public boolean state;
    public boolean mutable;
}
