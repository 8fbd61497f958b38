// Stand-in for the Freshchat SDK (not served): takes the push token and keeps nothing.
package com.freshchat.consumer.sdk;

import android.content.Context;

public final class Freshchat {
    private static Freshchat instance;

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) instance = new Freshchat();
        return instance;
    }

    /**
     * Ignores the token, unlike the SDK, which registers it for pushes.
     */
    public void setPushRegistrationToken(String token) {
    }
}
