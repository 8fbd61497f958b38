/*
 * Wraps the single exact-decimal price of publishing a ticket.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.prinono.models;

import java.math.BigDecimal;

/**
 * The price of publishing a ticket.
 */
public final class Cost {
    public BigDecimal cost;
}
