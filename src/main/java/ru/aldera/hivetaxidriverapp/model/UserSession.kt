/*
 * Stores the session in one private SharedPreferences file, one key per value, and each setter
 * applies its own edit. Only setSecret and setLoggedIn write the logged-in flag, and the flag
 * counts only together with a stored identity and secret, so setIdentity must run before
 * setSecret. Logging out clears the credentials, token, PIN and car driver id but leaves the
 * driver info.
 */
package ru.aldera.hivetaxidriverapp.model

import android.content.Context
import com.google.gson.Gson

/**
 * The driver's login, kept in SharedPreferences so that a restart keeps it: the credentials the
 * login returns (identity, owner = user type, secret), the registration token and driver info,
 * and for "car" accounts the PIN and the driver id found by callsign.
 * Reached as userSession() and profileRepository() on the app component.
 */
class UserSession(context: Context) {

    /**
     * The file is named PREFS and opened in private mode; apply() updates this in-memory copy at
     * once, so getters see a new value before it reaches disk.
     */
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** True once login credentials are stored, until setLoggedIn(false). */
    val isLoggedIn: Boolean
        get() = prefs.getBoolean(KEY_LOGGED_IN, false) && getIdentity() != null && getSecret() != null

    /** Logging out also drops the stored credentials. */
    fun setLoggedIn(loggedIn: Boolean) {
        // Passing true sets only the flag; without a stored identity and secret, isLoggedIn stays
        // false.
        val editor = prefs.edit().putBoolean(KEY_LOGGED_IN, loggedIn)
        if (!loggedIn) {
            editor.remove(KEY_IDENTITY).remove(KEY_SECRET).remove(KEY_OWNER).remove(KEY_TOKEN)
                .remove(KEY_PIN).remove(KEY_CAR_DRIVER_ID)
        }
        editor.apply()
    }

    /** The account kind the server reported at login, e.g. "driver" or "car". */
    fun userType(): String? = getOwner()

    fun getIdentity(): String? = prefs.getString(KEY_IDENTITY, null)

    fun setIdentity(identity: String?) = prefs.edit().putString(KEY_IDENTITY, identity).apply()

    fun getOwner(): String? = prefs.getString(KEY_OWNER, null)

    fun setOwner(owner: String?) = prefs.edit().putString(KEY_OWNER, owner).apply()

    /** Base64 HMAC key; storing it completes a login. */
    fun getSecret(): String? = prefs.getString(KEY_SECRET, null)

    fun setSecret(secret: String?) {
        // The flag is computed from the identity already stored. setSecret("k") after
        // setIdentity("42") logs in, but in the other order the flag stays false until setSecret
        // runs again. A null secret clears the flag without removing the other keys.
        prefs.edit()
            .putString(KEY_SECRET, secret)
            .putBoolean(KEY_LOGGED_IN, secret != null && getIdentity() != null)
            .apply()
    }

    fun getToken(): String? = prefs.getString(KEY_TOKEN, null)

    fun setToken(token: String?) = prefs.edit().putString(KEY_TOKEN, token).apply()

    /** Driver info from the registration confirmation, as JSON. */
    fun getDriverInfo(): String? = prefs.getString(KEY_DRIVER_INFO, null)

    /**
     * Any object is stored as Gson JSON; null removes the key, because putString with null acts as
     * a remove.
     */
    fun setDriverInfo(driverInfo: Any?) =
        prefs.edit().putString(KEY_DRIVER_INFO, driverInfo?.let { Gson().toJson(it) }).apply()

    /** PIN of a "car" account. */
    fun getPin(): String? = prefs.getString(KEY_PIN, null)

    fun setPin(pin: String?) = prefs.edit().putString(KEY_PIN, pin).apply()

    /** Driver id found by callsign for a "car" account; -1 when none. */
    fun getCarDriverId(): Long = prefs.getLong(KEY_CAR_DRIVER_ID, -1L)

    fun setCarDriverId(id: Long) = prefs.edit().putLong(KEY_CAR_DRIVER_ID, id).apply()

    /** The id crash reports are tagged with: the login identity. */
    fun getUserId(): String? = getIdentity()

    companion object {
        const val PREFS = "user_session"
        private const val KEY_LOGGED_IN = "logged_in"
        private const val KEY_IDENTITY = "identity"
        private const val KEY_OWNER = "owner"
        private const val KEY_SECRET = "secret"
        private const val KEY_TOKEN = "token"
        private const val KEY_DRIVER_INFO = "driver_info"
        private const val KEY_PIN = "pin"
        private const val KEY_CAR_DRIVER_ID = "car_driver_id"
    }
}
