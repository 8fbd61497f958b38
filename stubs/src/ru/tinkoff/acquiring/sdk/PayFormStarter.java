// Stand-in for the card-payment SDK ru.tinkoff.acquiring.sdk (not served): builds the pay form's intent.
package ru.tinkoff.acquiring.sdk;

import android.app.Activity;
import android.content.Intent;

public class PayFormStarter {
    private final Intent intent = new Intent();

    PayFormStarter(String terminalKey, String password) {
        intent.putExtra(PayFormActivity.EXTRA_TERMINAL_KEY, terminalKey);
        intent.putExtra(PayFormActivity.EXTRA_PASSWORD, password);
    }

    /**
     * Ignores description, email, recurrentPayment and customKeyboard, which the SDK uses; the
     * title goes out as the Description.
     */
    public PayFormStarter prepare(String orderId, Money amount, String title, String description, String cardId, String email,
                                  boolean recurrentPayment, boolean customKeyboard) {
        intent.putExtra(PayFormActivity.EXTRA_ORDER_ID, orderId);
        intent.putExtra(PayFormActivity.EXTRA_AMOUNT, amount);
        intent.putExtra(PayFormActivity.EXTRA_TITLE, title);
        intent.putExtra(PayFormActivity.EXTRA_CARD_ID, cardId);
        return this;
    }

    public PayFormStarter setCustomerKey(String customerKey) {
        intent.putExtra(PayFormActivity.EXTRA_CUSTOMER_KEY, customerKey);
        return this;
    }

    public void startActivityForResult(Activity activity, int requestCode) {
        intent.setClass(activity, PayFormActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
