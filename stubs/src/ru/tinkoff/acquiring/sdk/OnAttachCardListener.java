// Stand-in for the card-payment SDK ru.tinkoff.acquiring.sdk (not served): the outcome of the card form.
package ru.tinkoff.acquiring.sdk;

public interface OnAttachCardListener {
    void onSuccess(String cardId);

    void onCancelled();

    void onError(Exception e);
}
