// Stand-in for the tariff library com.aldera.lib.tariff (not served): the state a taximeter reached.
package com.aldera.lib.tariff;

import java.io.Serializable;
import java.math.BigDecimal;

/** What the taximeter has counted so far; passed between screens as a Serializable. */
public final class TaximeterFsmState implements Serializable {
    public static final int STOPPED = 0;
    public static final int MOVING = 1;
    public static final int IDLE = 2;

    public int state = STOPPED;
    public double distanceMeters;
    public long movingSeconds;
    public long idleSeconds;
    public BigDecimal cost = BigDecimal.ZERO;

    public long durationSeconds() {
        return movingSeconds + idleSeconds;
    }
}
