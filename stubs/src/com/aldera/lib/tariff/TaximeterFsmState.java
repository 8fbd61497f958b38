// Stand-in for the tariff library com.aldera.lib.tariff (not served): the state a taximeter reached.
package com.aldera.lib.tariff;

import java.io.Serializable;
import java.math.BigDecimal;

/** What the taximeter has counted so far; passed between screens as a Serializable. */
public final class TaximeterFsmState implements Serializable {
    public double distanceMeters;
    public long movingSeconds;
    public long idleSeconds;
    public BigDecimal cost = BigDecimal.ZERO;
}
