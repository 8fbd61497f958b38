/*
 * Answers what screens ask about the app and the driver: the installed version name from the
 * package manager, and whether the user session holds the hitchhike keys and the driver profile.
 * Each getter reads afresh on every call, so nothing is cached.
 */
package appconfig

import android.content.Context
import android.content.pm.PackageManager
import ru.aldera.hivetaxidriverapp.model.UserSession

/** Facts about the installed app and the logged-in driver that screens show. */
class AppInfo(private val context: Context, private val userSession: UserSession) {

    /** The installed version's name, e.g. "5.2.1"; empty when the package cannot be read. */
    val versionName: String
        get() = try {
            // PackageInfo.versionName may be null, and that also maps to an empty string.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }

    /** The session holds the keys the hitchhike service signs its requests with. */
    fun hasHitchhikeKeys(): Boolean = userSession.getIdentity() != null && userSession.getSecret() != null

    /** The driver's profile (name) is known, which the health certificate shows. */
    fun hasDriverProfile(): Boolean = userSession.getDriverInfo() != null
}
