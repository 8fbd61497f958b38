/*
 * Stores the token under one key in its own private SharedPreferences file. setToken(null) removes
 * the key, so getToken returns null again, and apply writes in the background.
 */
package session

import android.content.Context

/** The device's FCM token, kept until FCM hands out a new one. */
class PushTokenHolder(context: Context) {

    private val prefs = context.getSharedPreferences("push_token", Context.MODE_PRIVATE)

    fun getToken(): String? = prefs.getString(KEY_TOKEN, null)

    fun setToken(token: String?) = prefs.edit().putString(KEY_TOKEN, token).apply()

    private companion object {
        const val KEY_TOKEN = "fcm_token"
    }
}
