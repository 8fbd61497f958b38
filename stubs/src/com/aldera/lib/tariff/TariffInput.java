// Stand-in for the tariff library com.aldera.lib.tariff (not served): the prices a taximeter counts by.
package com.aldera.lib.tariff;

import java.io.Serializable;
import java.math.BigDecimal;

/** The prices of one tariff. */
public final class TariffInput implements Serializable {
    /** Paid once, at the start. */
    public BigDecimal baseCost = BigDecimal.ZERO;
    public BigDecimal costPerKm = BigDecimal.ZERO;
    /** For each minute under way. */
    public BigDecimal costPerMinute = BigDecimal.ZERO;
    /** For each minute of waiting past the free waiting time. */
    public BigDecimal idleCostPerMinute = BigDecimal.ZERO;
    public long freeIdleSeconds;
    /** Below this speed (m/s) the car counts as waiting. */
    public float idleSpeed = 1.5f;
    /** The cost is never below this. */
    public BigDecimal minCost = BigDecimal.ZERO;
}
