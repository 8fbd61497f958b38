/*
 * A parsed queue place with private fields and getters only, so it cannot be changed after
 * parsing. WSMethodStandsPositionBecome stores it for the app to read.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

/**
 * The driver's place in a taxi stand queue.
 */
public class WS_StandsPosition {
    private long id;
    private String name;
    private int position;
    private int queueSize;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public int getQueueSize() {
        return queueSize;
    }
}
