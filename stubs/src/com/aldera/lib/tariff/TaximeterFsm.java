// Stand-in for the tariff library com.aldera.lib.tariff (not served): counts a ride's cost from its track.
package com.aldera.lib.tariff;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Counts distance, time under way and waiting from successive track samples, and the cost by the
 * tariff: base + km * costPerKm + minutes under way * costPerMinute + paid waiting minutes *
 * idleCostPerMinute, never below minCost, rounded to kopecks.
 */
public final class TaximeterFsm {
    private static final double EARTH_RADIUS_M = 6371000.0;

    private final TariffInput tariff;
    private final TaximeterFsmState state = new TaximeterFsmState();
    private TrackInput last;

    public TaximeterFsm(TariffInput tariff) {
        this.tariff = tariff;
        state.cost = minimum(tariff.baseCost);
    }

    public TaximeterFsmState feed(TrackInput input) {
        if (last != null && input.time > last.time) {
            long seconds = (input.time - last.time) / 1000;
            if (input.speed < tariff.idleSpeed) {
                state.idleSeconds += seconds;
            } else {
                state.movingSeconds += seconds;
                state.distanceMeters += distance(last, input);
            }
        }
        last = input;
        state.cost = cost();
        return state;
    }

    public TaximeterFsmState getState() {
        return state;
    }

    private BigDecimal cost() {
        BigDecimal km = BigDecimal.valueOf(state.distanceMeters / 1000.0);
        BigDecimal minutes = BigDecimal.valueOf(state.movingSeconds / 60.0);
        long paidIdle = Math.max(0, state.idleSeconds - tariff.freeIdleSeconds);
        BigDecimal idleMinutes = BigDecimal.valueOf(paidIdle / 60.0);
        BigDecimal total = tariff.baseCost
                .add(km.multiply(tariff.costPerKm))
                .add(minutes.multiply(tariff.costPerMinute))
                .add(idleMinutes.multiply(tariff.idleCostPerMinute));
        return minimum(total);
    }

    private BigDecimal minimum(BigDecimal cost) {
        return cost.max(tariff.minCost).setScale(2, RoundingMode.HALF_UP);
    }

    private static double distance(TrackInput a, TrackInput b) {
        double lat1 = Math.toRadians(a.lat);
        double lat2 = Math.toRadians(b.lat);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.lon - a.lon);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
