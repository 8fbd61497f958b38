// Stand-in for the card-payment SDK ru.tinkoff.acquiring.sdk (not served): builds the card form's intent.
package ru.tinkoff.acquiring.sdk;

import android.app.Activity;
import android.content.Intent;

public class AttachCardFormStarter {
    private final Intent intent = new Intent();

    AttachCardFormStarter(String terminalKey, String password) {
        intent.putExtra(AttachCardFormActivity.EXTRA_TERMINAL_KEY, terminalKey);
        intent.putExtra(AttachCardFormActivity.EXTRA_PASSWORD, password);
    }

    /**
     * Keeps only customerKey; checkType, customKeyboard and email are ignored, though the SDK's
     * form uses them.
     */
    public AttachCardFormStarter prepare(String customerKey, CheckType checkType, boolean customKeyboard, String email) {
        intent.putExtra(AttachCardFormActivity.EXTRA_CUSTOMER_KEY, customerKey);
        return this;
    }

    public void startActivityForResult(Activity activity, int requestCode) {
        intent.setClass(activity, AttachCardFormActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
