/*
 * Holds a client's ticket as listed for drivers. Its id together with clientId fetches the ticket
 * again by id, and cost is an exact decimal. Absent fields stay null or 0.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.prinono.models;

import java.math.BigDecimal;

/**
 * A client's ticket offered to drivers; tags is a comma-separated list, desiredDateTime an ISO
 * local date-time. Java, because the Moshi converter has no adapters for Kotlin classes in this
 * build.
 */
public final class ClientTicket {
    public long id;
    public long clientId;
    public String origin;
    public String destination;
    public String desiredDateTime;
    public BigDecimal cost;
    public String tags;
    public String comment;
    public String phone;
}
