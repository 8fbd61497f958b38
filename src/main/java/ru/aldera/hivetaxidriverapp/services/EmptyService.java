/*
 * Runs as a sticky service with two roles chosen by the start intent. Without an "appIdParent"
 * extra it goes foreground with a persistent notification, registers itself once on the app bus
 * and fetches the store link list. With that extra it only shows or hides the overlay window. Bus
 * events then drive it: order offers open the work screen, every 15th seconds tick may ask for an
 * automatic theme change, GPS loss plays a sound and opens the crash box, and good fixes feed the
 * location tracker. The destroyed flag is set in onDestroy and cleared in onStartCommand, so a
 * store-list download that finishes late is dropped.
 */
package ru.aldera.hivetaxidriverapp.services;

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
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.squareup.otto.Subscribe;
import com.tonyodev.fetch.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppConfig;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.model.SettingsPrefs;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError;
import ru.aldera.hivetaxidriverapp.domain.bus.BusErrorExitGPS;
import ru.aldera.hivetaxidriverapp.domain.bus.BusGPSGoodLocation;
import ru.aldera.hivetaxidriverapp.domain.bus.BusInitThemeAuto;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOffer;
import ru.aldera.hivetaxidriverapp.domain.bus.BusStopPlayRingtone;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.ui.ActivityStart;
import ru.aldera.hivetaxidriverapp.ui.ActivityWork;
import ru.aldera.hivetaxidriverapp.ui.crash.ActivityCrashBox;
import ru.aldera.hivetaxidriverapp.ui.window.OverlayWindow;

/**
 * destroyed lets a late download result be discarded, busRegistered keeps bus registration and the
 * store fetch to once per registration, and secondsCounter counts received seconds events.
 */
public final class EmptyService extends Service { private boolean destroyed; private OverlayWindow overlayWindow; private boolean        busRegistered  = false; private long           secondsCounter = 0;
    /**
     * Skips the download when no list URL is configured or no network is connected; otherwise the
     * result arrives later on the main thread through PlayStoreUrlTask.
     */
    public void fetchStoreInfo() { if (AppConfig.storeAppsUrl == null)  return;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active     = cm.getActiveNetworkInfo(); if (active == null || !active.isConnected()) return;
        // downloadString returns the body of a 200 response and null for any other status. An
        // IOException during the request is caught here and leaves result at its initial empty
        // string, so callers get "" rather than null; only the stream close in finally can throw
        // out of the method.
        new PlayStoreUrlTask().execute(AppConfig.storeAppsUrl); } private String downloadString(String myurl) throws IOException { InputStream is = null;  String result = ""; HttpURLConnection conn = null;
        try {  URL url = new URL(myurl); conn  = (HttpURLConnection) url.openConnection(); conn.setReadTimeout(10000); conn.setConnectTimeout(10000);
            // Redirects are followed and caching is off, so each call goes to the network; the two
            // 10-second timeouts bound the connect and each read.
            conn.setRequestMethod("GET"); conn.setInstanceFollowRedirects(true); conn.setUseCaches(false); conn.setDoInput(true); int response = conn.getResponseCode();
            // The body is copied one byte at a time until read returns -1, then decoded with the
            // platform default charset.
            if (response == HttpURLConnection.HTTP_OK) { is = conn.getInputStream(); ByteArrayOutputStream os = new ByteArrayOutputStream(); int next;
                while (true) { if (!((next = is.read()) != -1)) break; os.write(next); } byte[] bb = os.toByteArray(); os.close(); result = new String(bb); } else result = null;
            conn.disconnect();
        } catch (IOException e) { e.printStackTrace(); } finally {
            // PlayStoreUrlTask downloads off the main thread and publishes the parsed id list back
            // on it.
            if (is != null) is.close(); } return result;  } private final class PlayStoreUrlTask extends AsyncTask<String, Void, String> {
        @Override protected void onPreExecute() { super.onPreExecute(); }
        /**
         * Returns null when closing the stream throws, and onPostExecute ignores a null result.
         */
        @Override protected String doInBackground(String... urls) { try { return downloadString(urls[0]); } catch (IOException e) { e.printStackTrace(); } return null; }
        /**
         * The destroyed check drops results that arrive after onDestroy.
         */
        @Override protected void onPostExecute(String result) { if (result == null || destroyed) return;
            // The response lists Play Store links one per line; only the package ids are kept.
            String playUrl = result.trim().replace("https://play.google.com/store/apps/details?id=", "");
            // For two lines, each holding that prefix followed by a.b and c.d, storeAppIds becomes
            // ["a.b", "c.d"] before AppServices is told the ids are loaded.
            App.appState.storeAppIds = playUrl.split("\\n"); AppServices.onStoreAppsLoaded(); super.onPostExecute(result);
        } } @Override public IBinder onBind(Intent intent) { return new Binder();
    } @Override public int onStartCommand(Intent intent, int flags, int startId) {
        // Cleared on every start so that a download begun after a restart is kept.
        destroyed = false;
        boolean overlayWindow = false;
        String  parentApp     = null;
        // A null intent, which a START_STICKY restart can deliver, leaves parentApp null and takes
        // the foreground path.
        if (intent != null) { overlayWindow = intent.getBooleanExtra("enabledWindowTaximetr", false); parentApp = intent.getStringExtra("appIdParent"); }
        if (parentApp == null) startForegroundNotification(); else updateOverlay(overlayWindow, parentApp);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    } private void startForegroundNotification() { if (!busRegistered) { busRegistered = true; AppServices.getBus().register(this); fetchStoreInfo(); }
        // The guard above limits bus registration and fetchStoreInfo to one run until onDestroy
        // resets it, so repeated starts only rebuild the notification. A tap brings ActivityStart
        // forward and clears the activities above it.
        Intent notificationIntent = new Intent(this, ActivityStart.class); notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_CANCEL_CURRENT replaces any pending intent left from an earlier start.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT); String channelName = getString(R.string.app_name);
        // Channels exist only from Android O; the builder below passes the same channel id, which
        // older versions ignore.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { NotificationChannel serviceChannel = new NotificationChannel("ru.aldera.hivetaxidriverapp.yaltaveterok", channelName, NotificationManager.IMPORTANCE_LOW);
            serviceChannel.enableLights(true); serviceChannel.setLightColor(Color.RED); serviceChannel.setShowBadge(true); serviceChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); if (manager != null) manager.createNotificationChannel(serviceChannel);
        } Notification notification = new NotificationCompat.Builder(getApplicationContext(), "ru.aldera.hivetaxidriverapp.yaltaveterok").setContentTitle(getResources().getString(R.string.app_name))
                .setSound(null).setSmallIcon(ru.aldera.hivetaxidriverapp.yaltaveterok.R.drawable.notification_icon).setContentIntent(pendingIntent).build(); notification.flags |= Notification.FLAG_NO_CLEAR;
        // FLAG_NO_CLEAR stops the notification from being swiped away, and startForeground with id
        // 1 ties it to this service.
        startForeground(1, notification); } private void updateOverlay(boolean overlayWindow, String parentApp) {
        // The overlay window is created on first use and reused for every later show or hide.
        if (this.overlayWindow == null) this.overlayWindow = new OverlayWindow();
        if (overlayWindow) this.overlayWindow.show(parentApp); else this.overlayWindow.hide();
    } @Override public void onDestroy() { destroyed = true; if (busRegistered) { busRegistered = false; AppServices.getBus().unregister(this); } super.onDestroy(); }
    /**
     * Opens ActivityWork with the offer's order id, clearing activities above an existing
     * instance; NEW_TASK is needed to start an activity from a service context.
     */
    @Subscribe  public void onBusOrderOffer(BusOrderOffer event) { String action = "SHOW_OFFER_ORDER";
        Intent intent = new Intent(this, ActivityWork.class); intent.setAction(action); intent.putExtra("orderId", event.orderId); intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); startActivity(intent); } @Subscribe public void onBusUPDSeconds(BusUPDSeconds seconds) {
        // When the counter reaches 15, 30, 45 and so on, a BusInitThemeAuto is posted only if auto
        // theme is enabled and the theme controller reports that an update is due; all other ticks
        // only count.
        secondsCounter++; SettingsPrefs sett = AppServices.getSettingsPrefs(); if (secondsCounter % 15 == 0 && sett.isAutoThemeEnabled() && AppServices.getThemeController().needsThemeUpdate()) AppServices.getBus().post(new BusInitThemeAuto());
    } @Subscribe public void onBusErrorExitGPS(BusErrorExitGPS event) {
        AppServices.getPlaybackController().play(4, false);
        // The GPS error is shown through the crash box screen with code -90 and the GPS title and
        // message strings.
        ServerError error = new ServerError(-90, getString(ru.aldera.hivetaxidriverapp.yaltaveterok.R.string.es_title_err_gps), getString(ru.aldera.hivetaxidriverapp.yaltaveterok.R.string.es_message_error_gps));
        ActivityCrashBox.start(this, error);
    } @Subscribe
    public void onBusStopPlayRingtone(BusStopPlayRingtone event) { if (event == null) return; AppServices.getSettingsPrefs().stopRingtone(event.soundUri); }
    @Subscribe  public void onBusGPSGoodLocation(BusGPSGoodLocation busGPSGoodLocation) {
        // Events without a location, or with a latitude of exactly 0, are ignored; every other fix
        // reaches the tracker.
        if(busGPSGoodLocation!=null&&busGPSGoodLocation.location!=null&&busGPSGoodLocation.location.getLatitude()!=0){
            AppServices.getLocationManager().locationTracker.updateLocation(busGPSGoodLocation.location);
        }
    } }
