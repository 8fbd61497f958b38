// Stand-in for the card-payment SDK ru.tinkoff.acquiring.sdk (not served): a saved card's status, sent as one letter.
package ru.tinkoff.acquiring.sdk;

public enum CardStatus {
    ACTIVE, INACTIVE, DELETED;

    static CardStatus fromLetter(String letter) {
        if ("A".equals(letter)) return ACTIVE;
        if ("D".equals(letter)) return DELETED;
        return INACTIVE;
    }
}
