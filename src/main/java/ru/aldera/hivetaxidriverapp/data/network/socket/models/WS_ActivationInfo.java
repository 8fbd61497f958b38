/*
 * Deserialized holder for the active driver plan. The two flags are private and have no setters,
 * so only the parser fills them, and the rest of the app reads them through the getters.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import java.math.BigDecimal;

/**
 * The driver plan that is active: ids, name, cost, limits (time as an ISO period such as
 * "PT12H"), the orders left and whether return trips are allowed.
 */
public class WS_ActivationInfo {
    public String activationId;
    public String driverPlanId;
    public String driverPlanName;
    public String driverPlanDescription;
    public BigDecimal driverPlanCost;
    public String driverPlanTimeBoundary;
    /**
     * Boxed Integers, so an absent limit or count stays null instead of turning into 0.
     */
    public Integer driverPlanOrderCountBoundary;
    public Integer ordersLeft;
    private boolean returnTripEnabled;
    private boolean enabledAddList;

    /** Whether the active plan is still listed when the server no longer offers it. */
    public boolean isEnabledAddList() {
        return enabledAddList;
    }

    /**
     * False when the server omits the field.
     */
    public boolean isReturnTripEnabled() {
        return returnTripEnabled;
    }
}
