/*
 * Background service that keeps the app visible as a foreground notification or, when started with
 * a parent app id, shows or hides a floating taximeter window instead. The first foreground start
 * registers the service on the app's Otto bus, after which it reacts to events. GPS errors play a
 * sound and raise a crash dialog; ringtone-stop and good-location events are forwarded to the UI
 * helper and the location consumer; a close event exits the app. Each seconds tick queues a
 * TickTask on one background thread. That same first start also begins a download of remote data
 * when a URL is configured and a network is connected.
 */
package ru.aldera.hivetaxidriverapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.aldera.hivetaxidriverapp.bus.BusCloseApp;
import ru.aldera.hivetaxidriverapp.bus.BusErrorExitGPS;
import ru.aldera.hivetaxidriverapp.bus.BusGPSGoodLocation;
import ru.aldera.hivetaxidriverapp.bus.BusStopPlayRingtone;
import ru.aldera.hivetaxidriverapp.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.location.LocationConsumer;
import ru.aldera.hivetaxidriverapp.network.models.ServerError;
import ru.aldera.hivetaxidriverapp.ui.ActivityWork;
import ru.aldera.hivetaxidriverapp.ui.crash.ACrashBox;
import ru.aldera.hivetaxidriverapp.ui.window.TaximeterWindow;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * Служба приложения.<br>
 * Задача: показывать foreground нотификацию как индикатор активности приложения.
 */
public final class EmptyService extends Service {

    /**
     * Set on the first foreground start and never cleared. It guards bus registration so the
     * service registers once, and onDestroy unregisters only when registration happened.
     */
    private boolean foreground = false;
    /**
     * Counts BusUPDSeconds events received; it is incremented just before each TickTask is queued.
     */
    long tickCount = 0;
    boolean destroyed;


    /**
     * A single thread runs TickTasks one at a time in arrival order, so a slow tick delays later
     * ones instead of overlapping them.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private TaximeterWindow taximeterWindow;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        destroyed = false;


        boolean enabledWindowTaximetr = false;
        String lastAppId = null;
        // After a sticky restart the system may pass a null intent. lastAppId then stays null and
        // the foreground notification path is taken.
        if(intent != null){
            enabledWindowTaximetr = intent.getBooleanExtra("enabledWindowTaximetr", false);
            lastAppId = intent.getStringExtra("appIdParent");
        }
        if(lastAppId == null)
            startForegroundNotification();
        else
            showWindow(enabledWindowTaximetr, lastAppId);

        // START_STICKY asks the system to recreate the service after it is killed, which leads
        // back here with a null intent.
        return START_STICKY;
    }

    @Subscribe
    public void onBusErrorExitGPS(BusErrorExitGPS message) {
        ServiceLocator.getSoundManager().play(4, false);
        ServerError error = new ServerError(-90, getString(R.string.es_title_err_gps),
                getString(R.string.es_message_error_gps));
        ACrashBox.show(this, error);
    }

    @Subscribe
    public void onBusStopPlayRingtone(BusStopPlayRingtone message) {
        if(message != null)
            ServiceLocator.getUiHelper().stopRingtone(message.key);
    }

    @Subscribe
    public void onBusGPSGoodLocation(BusGPSGoodLocation message) {
        // Missing messages or locations and fixes with latitude exactly 0 are dropped; the
        // consumer may also be absent, in which case nothing happens.
        if(message != null && message.location != null && message.location.getLatitude() != 0){
            LocationConsumer consumer = ServiceLocator.getLocationService().locationConsumer;
            if(consumer != null)
                consumer.onLocation(message.location);
        }
    }

    @Subscribe
    public void onBusCloseApp(BusCloseApp message) {
        App.instance.exit();
    }

    private void showWindow(boolean isEnabled, String lastAppId) {
        // The window is created on the first window command and reused for later show and hide
        // calls.
        if(taximeterWindow == null)
            taximeterWindow = new TaximeterWindow(this);
        if(isEnabled) {
            taximeterWindow.show(lastAppId);
        } else {
            taximeterWindow.hide();
        }
    }

    private void startForegroundNotification() {
        // Регистрируемся
        if (!foreground) {
            foreground = true;
            // Регистрируемся в шине приложения,
            // Чтобы создавать сообщения и получать уведомления
            App.instance.getBus().register(this);
            // The remote data load happens only on this first foreground start, not when the
            // notification is refreshed by later starts.
            loadRemoteData();
        }

        Intent notificationIntent = new Intent(this, ActivityWork.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent for request code 0, so a tap
        // opens the work screen with the current intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        String name = getString(R.string.app_name);
        String CHANNEL_ID = "ru.aldera.hivetaxidriverapp.yaltaveterok";
        // Notification channels exist only from Android O; on older versions the builder's channel
        // id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
        int icon;
        // From Lollipop the small icon is the dedicated notification drawable; earlier versions
        // use the app icon.
        boolean inversed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        if(inversed)
            icon = R.drawable.notification_icon;
        else
            icon = R.drawable.app_icon;

        android.app.Notification notification = (new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID))
            .setContentTitle(getResources().getString(R.string.app_name))
            .setSmallIcon(icon)
            .setContentIntent(pendingIntent).build();

        // Уведомление нельзя смахнуть
        notification.flags |= Notification.FLAG_NO_CLEAR;

        // Reusing id 1 means each repeated start updates the same notification instead of adding
        // another.
        startForeground(1, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder has no methods, so a bound client gets a handle but no interface to call.
        return new Binder();
    }

    @Override public void onDestroy() {
        destroyed = true;
        if (foreground)
            App.instance.getBus().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onBusUPDSeconds(BusUPDSeconds message) {
        tickCount++;
        executor.execute(new TickTask(this));
    }

    /**Запустить задачу загрузки файла с данный при запуске приложения с сервера*/
    public void loadRemoteData() {
        // Проверяем есть ли интернет
        if(Config.dataUrl == null) return;
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // With no active network, or one that is not connected, the download is skipped and not
        // retried here.
        if(networkInfo != null && networkInfo.isConnected()) {
            new DownloadTask(this).execute(Config.dataUrl);
        }
    }

    /**
     * Fetches the body of a GET request as text. It returns null when the status is not 200, and
     * an empty string when a MalformedURLException or IOException is caught and logged; otherwise
     * it returns the whole body. Bytes are copied one read() call at a time and decoded with the
     * platform default charset. Connect and read timeouts are 10 seconds each, and redirects are
     * followed.
     */
    final String downloadText(String urlAddress) throws IOException {
        String data = "";
        int response = -1;
        InputStream inputStream = null;
        try {
            URL url = new URL(urlAddress);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            connection.setInstanceFollowRedirects(true);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            response = connection.getResponseCode();
            if(response != HttpURLConnection.HTTP_OK) {
                //Ошибка создания соединения
                connection.disconnect();
                return null;
            }
            inputStream = connection.getInputStream();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int i;
            while((i = inputStream.read()) != -1) {
                baos.write(i);
            }
            byte[] bytes = baos.toByteArray();
            baos.close();
            data = new String(bytes);
            connection.disconnect();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed even after a caught error; an IOException thrown by close
            // itself propagates to the caller.
            if(inputStream != null) {
                inputStream.close();
            }
        }

        return data;
    }
}
