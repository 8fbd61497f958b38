// Stand-in for the card-payment SDK ru.tinkoff.acquiring.sdk (not served): a saved card of a customer.
package ru.tinkoff.acquiring.sdk;

public class Card {
    private final String pan;
    private final String cardId;
    private final CardStatus status;

    Card(String pan, String cardId, CardStatus status) {
        this.pan = pan;
        this.cardId = cardId;
        this.status = status;
    }

    /** The masked number, e.g. 430000******0777. */
    public String getPan() {
        return pan;
    }

    public String getCardId() {
        return cardId;
    }

    public CardStatus getStatus() {
        return status;
    }
}
