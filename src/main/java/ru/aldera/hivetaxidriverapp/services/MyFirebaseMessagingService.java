/*
 * Receives Firebase pushes: each new token is registered with the server, and each data message is
 * classified by its kind. Depending on the kind it may be forwarded on the event bus, and it is
 * then followed by a sound and a system notification. Tapping that notification opens the start
 * screen with the push data as extras. receivedTime is set on arrival and read when the tap intent
 * is built, so those two steps must run in that order.
 */
package ru.aldera.hivetaxidriverapp.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAppRegisterFcm;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPushNotification;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateNews;
import ru.aldera.hivetaxidriverapp.ribs.start.ActivityStart;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class MyFirebaseMessagingService extends FirebaseMessagingService { private long receivedTime; @Override public void onNewToken(@NonNull String token) { super.onNewToken(token); WSAppRegisterFcm.request(token); }
    @Override public void onMessageReceived(RemoteMessage message) { receivedTime = System.currentTimeMillis();
        // Only a null map is skipped: with empty data, text and kind are null, kind becomes 0, the
        // push sound plays and a notification with no content text is shown.
        Map<String, String> data = message.getData(); if (data != null) handleDataMessage(data);
    } private void handleDataMessage(Map<String, String> dataMap) { String  text      = dataMap.get("text"); String kind = dataMap.get("kind");
        // Kind 1 is a message for the driver, kind 2 new fleet news; the main screen also names them.
        int     kindIntent     = "direct-notification".equals(kind) ? 1 : "new-article".equals(kind) ? 2 : kind != null && kind.matches("\\d+") ? Integer.parseInt(kind) : 0;
        // For example, "direct-notification" or "1" posts BusPushNotification with the text and
        // "new-article" or "2" posts BusUpdateNews. "7" gives 7, while null or any other word
        // gives 0, and neither posts anything.
        if (kindIntent == 1) { AppServices.eventBus().post(new BusPushNotification(text)); }
        else if (kindIntent == 2) { AppServices.eventBus().post(new BusUpdateNews());  }
        // Only kind 2 gets the news sound; every other kind, 0 included, plays the push sound.
        SoundIntentService.playPushSound(this, kindIntent != 2);
        // The channel is created on every push; re-creating an existing channel id does not reset
        // its importance.
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder("HiveDriverChanel", NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(getString(R.string.notifications_channel_name)).build());
        Notification notification = new NotificationCompat.Builder(this, "HiveDriverChanel").setCategory(Notification.CATEGORY_STATUS)
                .setVisibility(Notification.VISIBILITY_PUBLIC).setContentTitle(getString(R.string.app_name)).setContentText(text)
                .setSmallIcon(R.drawable.ic_notification).setAutoCancel(true).setContentIntent(createContentIntent(dataMap)).build();
        // Id 0 is reused for every push, so each new notification replaces the previous one
        // instead of stacking.
        NotificationManagerCompat.from(this).notify(0, notification);
    } private PendingIntent createContentIntent(Map<String, String> data) { Intent intent = new Intent(this, ActivityStart.class); intent.putExtra("timeMillis", receivedTime);
        // The push's data goes along as extras (kind, text, ...): the launcher hands them to the main screen.
        for (Map.Entry<String, String> entry : data.entrySet()) intent.putExtra(entry.getKey(), entry.getValue());
        // CLEAR_TOP together with NEW_TASK reuses the start screen when it is already in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The pending intent can fire only once and carries the latest push's data.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    } }
