/*
 * Application class that holds the Dagger component and starts and stops the driving session.
 * onCreate builds the component before anything else and checks Google Play services. Only when
 * they are available does it finish setup: the security provider, crash reporting, the initializer
 * and a one-time file cleanup. startDriving and stopDriving share the static started flag, so each
 * runs its body only when the flag is in the opposite state, and both reach the app's services
 * through the same component. The companion exposes the single instance, set during construction,
 * for login checks and logout.
 */
package ru.aldera.hivetaxidriverapp

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import android.os.StrictMode
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.crashlytics.FirebaseCrashlytics
import di.AppComponent
import di.DaggerAppComponent
import java.io.File
import logging.CrashLogger
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.domain.taximeter.NetworkUtils
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverService
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import setup.Initializer
import utils.TimeUtils

class App : Application() {

    /**
     * Acquired in startDriving with a ten-minute timeout and released in stopDriving.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    private var analyticsTracker: Tracker? = null

    @JvmField
    var sessionId: Long? = null

    var appComponent: AppComponent? = null

    init {
        instance = this
    }

    val tracker: Tracker
        /**
         * Synchronized so concurrent callers share one tracker, which is created on first use with
         * exception reporting enabled.
         */
        @Synchronized get() {
            if (analyticsTracker == null) {
                val analytics = GoogleAnalytics.getInstance(this)
                val trackerGA = analytics.newTracker("UA-00000000-0")
                trackerGA.enableExceptionReporting(true)
                this.analyticsTracker = trackerGA
            }
            return analyticsTracker!!
        }

    fun getComponent(): AppComponent? = appComponent

    @SuppressLint("InvalidWakeLockTag")
    fun startDriving() {
        // Returns at once when a session is already running, so repeated calls do not start the
        // service twice.
        if (started) return

        val component = appComponent as DaggerAppComponent
        // Without an organization package nothing starts and started stays false, so a later call
        // can try again.
        if (component.coreApi().centralLoginHelper.organizationPackage == null)
            return

        ContextCompat.startForegroundService(
            this,
            Intent(this, DriverService::class.java)
        )

        // stored status 0 and 1 keep their value, anything else becomes 2
        val status = component.statusPreferences().getStatus()
        component.locationController().setState((if (status == 0) 0 else if (status == 1) 1 else 2).toByte())
        component.orderRepository().start()
        component.syncController().start()
        component.coreApi().webSocket.connect()
        TimeUtils.restartTimer()

        // The wake lock is created only when the power service exists; otherwise the null-safe
        // acquire below is skipped.
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager?
        if (powerManager != null)
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ACME DRIVER LOCK")
        wakeLock?.acquire(10 * 60L * 1000L /*10 minutes*/)
        started = true
    }

    fun stopDriving() {
        if (!started) return
        // Cleared before teardown, so any call made after this point returns at the check above.
        started = false
        stopService(Intent(this, DriverService::class.java))
        Navigation.clear()
        NotificationManagerCompat.from(applicationContext).cancelAll()
        val component = appComponent as DaggerAppComponent
        component.coreApi().webSocket.disconnect()
        component.coreApi().centralLoginHelper.reset()
        component.syncController().stop()
        component.cacheRepository().clear()
        component.locationController().stopLocationProvider()
        component.orderRepository().stop()
        TimeUtils.stop()
        // Release is the last step; any exception it throws is printed and does not leave
        // stopDriving.
        try {
            if (wakeLock != null)
                wakeLock!!.release()
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onCreate() {
        // Lets every operation run on the current thread without StrictMode penalties.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // Built before NetworkUtils.init and super.onCreate, and only if nothing has set the
        // component already.
        if (appComponent == null) {
            val builder = DaggerAppComponent.builder()
            builder.context(applicationContext)
            appComponent = builder.build()
        }

        NetworkUtils.init()

        super.onCreate()

        val code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        if (code != ConnectionResult.SUCCESS)
            Toast.makeText(this, R.string.fg_error_google, Toast.LENGTH_SHORT).show()
        // Without Play services the rest of setup is skipped; stopDriving has no effect here
        // unless a session was already started.
        if (code != ConnectionResult.SUCCESS) {
            stopDriving()
            return
        }
        // Repair and unavailability failures are printed and startup continues.
        try {
            ProviderInstaller.installIfNeeded(applicationContext)
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        }

        if (Build.VERSION.SDK_INT >= 24) {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
        }

        // registers the Crashlytics tree with the logger
        val tree: CrashLogger.Sink = CrashlyticsTree()
        // Throws IllegalArgumentException if the new sink is the root logger itself; the sink list
        // is then extended and copied to an array while holding the list's lock.
        require(tree !== CrashLogger.root) { "Cannot plant Timber into itself." }
        synchronized(CrashLogger.sinks()) {
            CrashLogger.sinks().add(tree)
            CrashLogger.setSinkArray(CrashLogger.sinks().toTypedArray())
        }

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        // The profile user id is attached to crash reports only when it is not null.
        val driverPhone = (appComponent as DaggerAppComponent).profileRepository().getUserId()
        if (driverPhone != null)
            FirebaseCrashlytics.getInstance().setUserId(driverPhone)

        Initializer.run(this)

        // one-time removal of the ZoomTables.data file
        val sharedPreferences = getSharedPreferences("google_bug_154855417", MODE_PRIVATE)
        // The flag is written whatever delete returns, so later launches skip this step even if
        // the file never existed.
        if (!sharedPreferences.contains("fixed")) {
            File(filesDir, "ZoomTables.data").delete()
            sharedPreferences.edit().putBoolean("fixed", true).apply()
        }
    }

    companion object {
        /**
         * Set in the App constructor, so it is available as soon as the Application object exists.
         */
        lateinit var instance: App

        /**
         * Reads the session through the component and throws if appComponent has not been built
         * yet.
         */
        val isLoggedIn: Boolean
            get() = (instance.appComponent as DaggerAppComponent).userSession().isLoggedIn

        /** Ends the session: driving stops and the stored login is cleared. */
        fun logout() {
            instance.stopDriving()
            (instance.appComponent as DaggerAppComponent).userSession().setLoggedIn(false)
        }
        /**
         * Shared by startDriving and stopDriving so a session is not started or stopped twice.
         */
        @JvmField
        var started = false
    }


    /**
     * Logger sink that forwards only ERROR entries to Crashlytics.
     */
    private class CrashlyticsTree : CrashLogger.Sink() {

        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            if (priority == Log.ERROR) {
                // Without a throwable, the tag and message are wrapped in a RuntimeException; for
                // tag Net and message timeout the text is "TAG: Net", a newline, then "timeout".
                var throwable = t
                if (throwable == null) {
                    val combinedMessage = StringBuilder()
                    if (tag != null) {
                        combinedMessage.append("TAG: ").append(tag).append("\n")
                    }
                    combinedMessage.append(message)
                    throwable = RuntimeException(combinedMessage.toString())
                }
                FirebaseCrashlytics.getInstance().recordException(throwable)
            }
        }
    }
}
