/*
 * Wraps Play's AppUpdateManager for one activity at a time. getInstance binds a manager to the
 * activity, then the caller sets the force flag and listeners, and checkForUpdate asks Play,
 * handing a success to ViewClickDispatcher with this manager. onUpdateInfoLoaded stores an answer
 * and either starts a forced update at once or invokes the offer listener. startUpdate later runs
 * start on the last created manager, which uses the stored answer when Play allows the chosen type
 * and otherwise opens the store page. In forced mode the update listener hears onUpdate once a
 * flow or the store page has been launched.
 */
package ru.aldera.hivetaxidriverapp.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import java.lang.ref.WeakReference
import logging.CrashLogger
import orderdetails.ViewClickDispatcher

/**
 * Checks Google Play for a newer version of the app and starts the update: an immediate one when
 * the server demands an update ([setForceUpdate]), otherwise a flexible one that the driver is offered
 * first ([setOnUpdateOfferListener]). When Play reports no
 * update, [startUpdate] opens the app's store page instead.
 */
class UpdateManager private constructor(activity: Activity) {

    /** Told when an update has been started and the app should close. */
    fun interface OnUpdateListener {
        fun onUpdate()
    }

    /**
     * Weak, so the kept instance does not hold a finished activity; start and getInstance treat a
     * cleared reference as no activity.
     */
    private val activityRef = WeakReference(activity)
    /**
     * Play's factory gets the application context; an override set in advance is used by every
     * manager created afterwards.
     */
    private val appUpdateManager: AppUpdateManager =
        appUpdateManagerOverride ?: AppUpdateManagerFactory.create(activity.applicationContext)

    private var forceUpdate = false
    private var listener: OnUpdateListener? = null
    private var offerListener: (() -> Unit)? = null
    /**
     * Play's last answer, null until onUpdateInfoLoaded runs; while it is null, start always goes
     * to the store page.
     */
    private var updateInfo: AppUpdateInfo? = null

    fun setForceUpdate(force: Boolean) {
        forceUpdate = force
    }

    fun setOnUpdateListener(listener: OnUpdateListener?) {
        this.listener = listener
    }

    /** Told when Play has an update that is not forced, to offer it to the driver. */
    fun setOnUpdateOfferListener(listener: (() -> Unit)?) {
        offerListener = listener
    }

    /** Asks Play for update info; a forced update starts as soon as one is available. */
    fun checkForUpdate() {
        // The answer arrives asynchronously. A failure is only logged, so updateInfo keeps its
        // earlier value and no listener is told.
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener(ViewClickDispatcher(this, 0))
            .addOnFailureListener { e -> CrashLogger.log(e) }
    }

    private fun start() {
        // With the activity gone there is nothing to launch from, so nothing happens and no
        // listener fires.
        val activity = activityRef.get() ?: return
        val info = updateInfo
        // Forced mode asks Play for the blocking full-screen update, otherwise for the flexible
        // background download.
        val type = if (forceUpdate) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE
        // All three must hold: an answer exists, Play reports an update, and this type is allowed
        // for it. Any miss, or a launch error below, ends in openStorePage.
        if (info != null && info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(type)) {
            try {
                appUpdateManager.startUpdateFlowForResult(info, type, activity, REQUEST_CODE)
                // Only forced mode tells the listener that the app should close.
                if (forceUpdate) listener?.onUpdate()
                return
            } catch (e: IntentSender.SendIntentException) {
                CrashLogger.log(e)
            }
        }
        openStorePage(activity)
    }

    private fun openStorePage(activity: Activity) {
        val pkg = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
        } catch (e: ActivityNotFoundException) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg")))
            } catch (e2: ActivityNotFoundException) {
                CrashLogger.log(e2)
                return
            }
        }
        if (forceUpdate) listener?.onUpdate()
    }

    companion object {
        /**
         * Identifies this update flow when its result comes back to the activity.
         */
        const val REQUEST_CODE = 4711

        /**
         * Only the most recent manager is kept, and startUpdate acts on it.
         */
        private var instance: UpdateManager? = null

        /** A test may set Play's FakeAppUpdateManager here before the first getInstance. */
        @VisibleForTesting
        @JvmStatic
        var appUpdateManagerOverride: AppUpdateManager? = null

        /** The manager bound to this activity (a new one when the activity changed). */
        @JvmStatic
        fun getInstance(activity: Activity): UpdateManager {
            val current = instance
            // A manager is reused only for the very same activity object. A new activity gets a
            // new manager, which loses the old one's force flag, listeners and stored answer.
            if (current != null && current.activityRef.get() === activity) return current
            return UpdateManager(activity).also { instance = it }
        }

        /** Starts the update of the last checked manager. */
        @JvmStatic
        fun startUpdate() {
            instance?.start()
        }

        /** Keeps Play's answer; a forced update starts right away when one is available, another one is offered. */
        @JvmStatic
        fun onUpdateInfoLoaded(manager: UpdateManager, info: AppUpdateInfo) {
            manager.updateInfo = info
            // Any other availability, such as none or an update already in progress, keeps the
            // answer but starts and offers nothing.
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (manager.forceUpdate) manager.start() else manager.offerListener?.invoke()
            }
        }
    }
}
