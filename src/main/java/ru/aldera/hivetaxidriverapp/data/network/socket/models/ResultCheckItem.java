/*
 * A bill line is a title with a BigDecimal cost, so amounts stay exact decimals rather than
 * doubles.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import java.math.BigDecimal;

/**
 * One line of an order bill.
 */
public class ResultCheckItem {
    public String title;
    public BigDecimal cost;
}
