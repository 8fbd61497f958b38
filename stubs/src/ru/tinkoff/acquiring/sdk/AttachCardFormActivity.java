// Stand-in for the card-payment SDK ru.tinkoff.acquiring.sdk (not served): the card form; cancelled unless enterCard() gave the next card.
package ru.tinkoff.acquiring.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's screen where the customer types a card to save. Here nobody types: the form finishes
 * at once, cancelled, unless a caller (a test acting as the customer) set the next card with
 * enterCard; then the card is attached through the bank's API and the form answers with its id
 * (or with the error).
 */
public class AttachCardFormActivity extends Activity {
    static final String EXTRA_TERMINAL_KEY = "terminal_key";
    static final String EXTRA_PASSWORD = "password";
    static final String EXTRA_CUSTOMER_KEY = "customer_key";
    static final String EXTRA_CARD_ID = "card_id";
    static final String EXTRA_ERROR = "error";
    public static final int RESULT_ERROR = 500;

    private static String nextCardData;

    /**
     * publicKey is dropped, unlike the SDK's form, which encrypts the typed card with it.
     */
    public static AttachCardFormStarter init(String terminalKey, String password, String publicKey) {
        return new AttachCardFormStarter(terminalKey, password);
    }

    /** The card the customer types into the next form opened. */
    public static void enterCard(String pan, String expDate) {
        nextCardData = "PAN=" + pan + ";ExpDate=" + expDate;
    }

    public static void dispatchResult(int resultCode, Intent data, OnAttachCardListener listener) {
        if (resultCode == RESULT_OK) {
            listener.onSuccess(data.getStringExtra(EXTRA_CARD_ID));
        } else if (resultCode == RESULT_CANCELED) {
            listener.onCancelled();
        } else if (resultCode == RESULT_ERROR) {
            listener.onError((Exception) data.getSerializableExtra(EXTRA_ERROR));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String cardData = nextCardData;
        nextCardData = null;
        if (cardData == null) {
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
                result.putExtra(EXTRA_CARD_ID, sdk.attachCard(in.getStringExtra(EXTRA_CUSTOMER_KEY), cardData));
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
