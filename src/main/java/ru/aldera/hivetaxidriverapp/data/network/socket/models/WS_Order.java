/*
 * A parsed order. Only the JSON parser fills the fields, so primitives fall back to 0 or false
 * when absent and boxed fields stay null.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import java.math.BigDecimal;

/**
 * An order as the order views and offers send it. Status: 1 free/new, 2 assigned, 3 at the
 * pickup, 4 underway, 5 completed, 7 needs confirmation. distance is from the driver to the
 * pickup in metres; startTime is an ISO date-time (the preorder time, or when the status began).
 * deadline (ISO) is when the driver is due at the pickup (status 2) or when the free waiting ends
 * (status 3); delayAvailableTime (ISO) is from when a late arrival may be reported. smsStatus:
 * 0 not sent, 1 and 2 sent, 3 delivered; callStatus: -1 never called, 0 answered, other failed.
 */
public class WS_Order {
    public long id;
    public int status;
    public WS_Route route;
    public WS_Tariff tariff;
    public WS_Tariff actualTariff;
    public String paymentType;
    public String paymentInfo;
    public BigDecimal cost;
    public String comment;
    public String clientPhone;
    /**
     * Boxed, so an unknown distance stays null rather than reading as 0 metres.
     */
    public Integer distance;
    public String startTime;
    public boolean arrivedAllowed;
    public boolean declineAllowed;
    public boolean callsAllowed;
    public boolean chatAvailable;
    public boolean chatJoined;
    public boolean discharging;
    public String orderNumber;
    public String clientName;
    public String customerComment;
    public String commentForDriver;
    public BigDecimal bonusAmount;
    public boolean corporate;
    public boolean networkOrder;
    /**
     * Boxed, so a missing status is null and is not mistaken for 0, which means "not sent" for SMS
     * and "answered" for calls.
     */
    public Integer smsStatus;
    public Integer callStatus;
    /**
     * Kept as raw ISO strings; callers parse them themselves.
     */
    public String deadline;
    public String delayAvailableTime;
}
