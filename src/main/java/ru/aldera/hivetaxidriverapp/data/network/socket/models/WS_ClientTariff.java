/*
 * A free-ride tariff with its id, name and option list, filled by the JSON parser.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import java.util.List;

/**
 * A tariff the driver may pick for a free ride; options may be null.
 */
public class WS_ClientTariff {
    public long id;
    public String name;
    public List<WS_ClientTariffOption> options;
}
