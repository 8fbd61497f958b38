package ru.aldera.hivetaxidriverapp.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAppRegisterFcm;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateNews;
import ru.aldera.hivetaxidriverapp.ui.ActivityStart;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * Each refreshed token is sent to the server at once.
 */
public final class MyFirebaseMessagingService extends FirebaseMessagingService { private long receivedTime; @Override public void onNewToken(@NonNull String token) { super.onNewToken(token); WSAppRegisterFcm.request(token); }
    /**
     * receivedTime is stored on the instance because createContentIntent reads it later during the
     * same message.
     */
    @Override public void onMessageReceived(RemoteMessage message) { receivedTime = System.currentTimeMillis();
        Map<String, String> data = message.getData(); if (data != null) handleDataMessage(data);
    } private void handleDataMessage(Map<String, String> dataMap) { String  text      = dataMap.get("text"); int     kindIntent     = Integer.parseInt(dataMap.get("kind"));
        // A missing articleId is stored as 0.
        String articleId = dataMap.get("articleId"); long articleIntId = (articleId != null) ? Long.parseLong(articleId) : 0L;
        // Locks the store instance so other code synchronizing on it sees whole additions.
        if (kindIntent == 1) { synchronized (AppServices.getMessageStore()) { AppServices.getMessageStore().addMessage(articleIntId, text, receivedTime, kindIntent); } }
        else if (kindIntent == 2) { App.appState.hasNewNews = true; AppServices.getBus().post(new BusUpdateNews());  }
        // Kind 2 (news) plays the non-push sound. Every other kind plays the push sound.
        SoundIntentService.playPushSound(this, kindIntent != 2);
        Notification notification = new NotificationCompat.Builder(this, "HiveDriverChanel").setCategory(Notification.CATEGORY_STATUS)
                .setVisibility(Notification.VISIBILITY_PUBLIC).setContentTitle(getString(com.tonyodev.fetch.R.string.app_name)).setContentText(text)
                .setSmallIcon(R.drawable.notification_icon).setAutoCancel(true).setContentIntent(createContentIntent(kindIntent, articleId)).build();
        // Fixed id 0, so each new push replaces the previous notification.
        NotificationManagerCompat.from(this).notify(0, notification);
    } private PendingIntent createContentIntent(int kindIntent, String articleId) { Intent intent = new Intent(this, ActivityStart.class); intent.putExtra("timeMillis", receivedTime);
        intent.putExtra("kindIntent", kindIntent); if (articleId != null) intent.putExtra("articleId", Long.parseLong(articleId));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The pending intent can fire only once.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
    } }
