/*
 * An Android service that, when created, builds its dependency component and pushes a transparent
 * DriverServiceRouter onto Navigation, and removes it by name when destroyed. Each start command
 * does one of two things. With no appIdParent extra, it puts the service in the foreground with a
 * persistent notification. With that extra, it opens or closes the floating TaximeterWindow
 * according to enabledWindowTaximetr. The window is the only state kept between commands, and at
 * most one exists at a time because the old one is closed before a new one is made.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverservice

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import di.AppComponent2
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.window.TaximeterWindow
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

class DriverService : Service() {

    private var taximeterWindow: TaximeterWindow? = null

    override fun onBind(intent: Intent?): IBinder {
        return Binder()
    }

    override fun onCreate() {
        super.onCreate()

        // Fails with a cast error unless the application is App and its component is
        // AppComponent2.
        val buildComponent = ((application as App).appComponent as AppComponent2).driverServiceBuilder()
            .build()

        val driverServiceRouter = DriverServiceRouter(rib = buildComponent)
        driverServiceRouter.screen.run {
            router = driverServiceRouter
            onCreateView()
        }

        Navigation.push(router = driverServiceRouter, isTransparent = true)
    }

    override fun onDestroy() {
        // Removal goes by this literal name rather than by the router instance created in
        // onCreate.
        Navigation.removeRouter("DriverServiceRouter")
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Defaults to false when the intent or the extra is missing.
        val enabledWindowTaximetr = intent?.getBooleanExtra("enabledWindowTaximetr", false)
            ?: false
        val appIdParent = intent?.getStringExtra("appIdParent")

        /**
         * если нет пришли такие данные значит сервису надо запустить форгрудный сервис
         */
        if (appIdParent == null) {
            val intent1 = Intent(this, MainActivity::class.java)
            intent1.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request before a
            // new one is made; from Android 12 on, a pending intent must state its mutability,
            // here FLAG_IMMUTABLE.
            val pendingIntent =
                PendingIntent.getActivity(
                    this, 0, intent1,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            val channelId = "ru.aldera.hivetaxidriverapp.yaltaveterok"
            val channelName = getString(R.string.app_name)

            // Зависимо от версії Android контекст нотіфкейшена
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // NotificationChannel exists only from API 26, so older versions post without a
                // channel and NotificationCompat ignores the channel id there.
                val channel =
                    NotificationChannel(
                        channelId,
                        channelName, NotificationManager.IMPORTANCE_LOW
                    )
                channel.enableLights(true)
                channel.lightColor = Color.RED
                channel.setShowBadge(true)
                channel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
                val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
                manager?.createNotificationChannel(channel)
            }
            // Будуємо контекст нотіфкейшена
            val notification =
                NotificationCompat.Builder(applicationContext, channelId)
                    .setContentTitle(resources.getString(R.string.app_name))
                    // звук
                    .setSound(null)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentIntent(pendingIntent).build()
            // the user can't clear the notification
            notification.flags =
                notification.flags or Notification.FLAG_NO_CLEAR
            // запускаємо сервис
            startForeground(1, notification)

        } else {
            if (enabledWindowTaximetr) {
                taximeterWindow?.close()
                taximeterWindow = TaximeterWindow(context = this)
                taximeterWindow?.show(appIdParent)
            } else {
                taximeterWindow?.close()
                taximeterWindow = null
            }
        }
        // START_STICKY lets the system restart the service after it is killed, usually with a null
        // intent, which then takes the foreground branch above.
        return START_STICKY
    }
}
