// Stand-in for the card-payment SDK ru.tinkoff.acquiring.sdk (not served): an amount kept in kopecks.
package ru.tinkoff.acquiring.sdk;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class Money implements Serializable {
    private final long coins;

    private Money(long coins) {
        this.coins = coins;
    }

    public static Money ofRubles(double rubles) {
        return new Money(BigDecimal.valueOf(rubles).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact());
    }

    public long getCoins() {
        return coins;
    }
}
