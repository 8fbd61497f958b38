// Stand-in for the card-payment SDK ru.tinkoff.acquiring.sdk (not served): the outcome of the pay form.
package ru.tinkoff.acquiring.sdk;

public interface OnPaymentListener {
    void onSuccess(long paymentId);

    void onCancelled();

    void onError(Exception e);
}
