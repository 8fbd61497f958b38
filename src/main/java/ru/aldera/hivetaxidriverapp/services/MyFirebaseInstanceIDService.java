/*
 * Receives each new FCM registration token from Firebase Messaging and stores it in the session
 * through setPushToken, whether or not the driver is logged in.
 */
package ru.aldera.hivetaxidriverapp.services;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;

import ru.aldera.hivetaxidriverapp.AppComponent;

/** updates FCM token when it changes */

public final class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull final String token) {
        super.onNewToken(token);
        Log.d("MyFirebaseIIDService", "Refreshed token: " + token);
        updateToken(token);
    }

    private void updateToken(final String token) {
        // The login state is only logged; storing the token does not depend on it.
        Log.d("MyFirebaseIIDService", "isLogined(): " + !AppComponent.getSession().isLoggedOut());
        Log.d("MyFirebaseIIDService", "token: " + token);
        // A null token leaves the session's stored push token unchanged.
        if (token == null) {
            return;
        }
        AppComponent.getSession().setPushToken(token);
    }
}
