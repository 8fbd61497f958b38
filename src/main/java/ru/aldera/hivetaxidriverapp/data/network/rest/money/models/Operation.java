/*
 * Holds one row of a payments page; operationId is what the next page request passes as afterId,
 * and operationCost is an exact decimal.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.money.models;

import java.math.BigDecimal;

/**
 * One account operation; dateTime is an ISO local date-time. Java, because the Moshi converter
 * has no adapters for Kotlin classes in this build.
 */
public final class Operation {
    public long operationId;
    public BigDecimal operationCost;
    public String dateTime;
}
