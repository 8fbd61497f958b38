/*
 * A driver plan on offer, as parsed from the server. cost is an exact BigDecimal, and timeBoundary
 * stays an unparsed period string, so callers convert it themselves.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import java.math.BigDecimal;

/**
 * A driver plan the driver may buy: its cost and limits (timeBoundary is an ISO period such as
 * "PT12H"; orderCountBoundary may be null).
 */
public class WS_DriverPlanInfo {
    public String id;
    public String name;
    public BigDecimal cost;
    public String timeBoundary;
    public Integer orderCountBoundary;
    public String description;
}
