/*
 * Gathers a short description of the device and the app for error reports. init stores the
 * application context, and info() writes the app line only when that context is present. The
 * Android, device and time lines are always written.
 */
package utils

import android.content.Context
import android.os.Build

/** Device and app facts appended to error reports the driver copies. */
object CrashLog {

    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // held.
        appContext = context.applicationContext
    }

    /** App version, Android version, device and the server-synced time, one per line. */
    @JvmStatic
    fun info(): String {
        val builder = StringBuilder()
        appContext?.let { context ->
            val version = try {
                // Any failure during the lookup only leaves the version out, so the report is
                // still written.
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Exception) {
                null
            }
            builder.append("App: ").append(context.packageName)
            if (version != null) builder.append(' ').append(version)
            builder.append('\n')
        }
        builder.append("Android: ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n")
        builder.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n')
        // The time line is last and has no trailing newline.
        builder.append("Time: ").append(TimeUtils.formatSyncedDateTime())
        return builder.toString()
    }
}
