// Stand-in for the Freshchat SDK (not served): keeps the push token it is given.
package com.freshchat.consumer.sdk;

import android.content.Context;

public final class Freshchat {
    private static Freshchat instance;
    private String pushToken;

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) instance = new Freshchat();
        return instance;
    }

    public void setPushRegistrationToken(String token) {
        pushToken = token;
    }
}
