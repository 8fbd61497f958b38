/*
 * A car entry of a department. options stays null when the server sends none, and regnum is kept
 * as sent.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import java.util.List;

/**
 * One of the cars of a department, as listed in the Session.auth reply.
 */
public class WS_Car {
    public long id;
    public String brandName;
    public String modelName;
    public String regnum;
    public List<WS_CarOption> options;
}
