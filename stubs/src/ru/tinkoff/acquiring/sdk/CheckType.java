// Stand-in for the card-payment SDK ru.tinkoff.acquiring.sdk (not served): how a new card is checked when attached.
package ru.tinkoff.acquiring.sdk;

public enum CheckType {
    /**
     * Only NO here; the SDK also has HOLD and 3DS checks.
     */
    NO
}
