// Stand-in for the card-payment SDK ru.tinkoff.acquiring.sdk (not served): the pay form; unpaid (cancelled) unless confirmNext() was called.
package ru.tinkoff.acquiring.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's pay screen for a prepared payment with a saved card. Nobody confirms it here: the form
 * finishes unpaid (cancelled) unless a caller (a test acting as the customer) called confirmNext;
 * then the payment is made through the bank's API and the form answers with its id (or the error).
 */
public class PayFormActivity extends Activity {
    static final String EXTRA_TERMINAL_KEY = "terminal_key";
    static final String EXTRA_PASSWORD = "password";
    static final String EXTRA_ORDER_ID = "order_id";
    static final String EXTRA_AMOUNT = "amount";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CARD_ID = "card_id";
    static final String EXTRA_CUSTOMER_KEY = "customer_key";
    static final String EXTRA_PAYMENT_ID = "payment_id";
    static final String EXTRA_ERROR = "error";
    public static final int RESULT_ERROR = 500;

    private static boolean confirmNext;

    /**
     * publicKey is dropped, unlike the SDK's form, which uses it to encrypt card data.
     */
    public static PayFormStarter init(String terminalKey, String password, String publicKey) {
        return new PayFormStarter(terminalKey, password);
    }

    /** The customer confirms the next pay form opened. */
    public static void confirmNext() {
        confirmNext = true;
    }

    public static void dispatchResult(int resultCode, Intent data, OnPaymentListener listener) {
        if (resultCode == RESULT_OK) {
            listener.onSuccess(data.getLongExtra(EXTRA_PAYMENT_ID, -1L));
        } else if (resultCode == RESULT_CANCELED) {
            listener.onCancelled();
        } else if (resultCode == RESULT_ERROR) {
            listener.onError((Exception) data.getSerializableExtra(EXTRA_ERROR));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean confirmed = confirmNext;
        confirmNext = false;
        if (!confirmed) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final Intent in = getIntent();
        final AcquiringSdk sdk = new AcquiringSdk(in.getStringExtra(EXTRA_TERMINAL_KEY), in.getStringExtra(EXTRA_PASSWORD), null);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Intent result = new Intent();
            int code;
            try {
                result.putExtra(EXTRA_PAYMENT_ID, sdk.payWithCard((Money) in.getSerializableExtra(EXTRA_AMOUNT),
                        in.getStringExtra(EXTRA_ORDER_ID), in.getStringExtra(EXTRA_CUSTOMER_KEY),
                        in.getStringExtra(EXTRA_TITLE), in.getStringExtra(EXTRA_CARD_ID)));
                code = RESULT_OK;
            } catch (AcquiringSdkException e) {
                result.putExtra(EXTRA_ERROR, e);
                code = RESULT_ERROR;
            }
            final int resultCode = code;
            main.post(() -> {
                setResult(resultCode, result);
                finish();
            });
        }).start();
    }
}
