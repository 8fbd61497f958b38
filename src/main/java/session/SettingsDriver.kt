/*
 * Reads and writes each driver setting straight to one private SharedPreferences file. Each getter
 * falls back to a default when its key is missing, and each setter saves with apply, so writes
 * return at once and reach disk in the background. The order filter is kept as one Gson JSON
 * string. Only setDayNightMode acts beyond storage, switching AppCompat's night mode at once.
 */
package session

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.google.gson.Gson
import java.util.Locale

/**
 * The driver's own settings, kept on the device (SharedPreferences "preferences_drivers").
 * Also reached as statusPreferences(), data.SettingsStore, driver.SettingsStore and
 * data.SettingsDriver.
 */
class SettingsDriver(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private val gson = Gson()

    /** Location provider mode chosen by the driver: 0 network, 1 GPS, 2 both in turn. */
    fun getStatus(): Int = prefs.getInt(KEY_STATUS, 2)

    /**
     * The value is not range-checked; anything other than the three modes is stored as given.
     */
    fun setStatus(status: Int) = prefs.edit().putInt(KEY_STATUS, status).apply()

    /** Interface language, e.g. "ru"; the device language until the driver picks one. */
    var currentLanguageAcronym: String
        get() = prefs.getString(KEY_LANGUAGE, null) ?: Locale.getDefault().language
        set(value) = prefs.edit().putString(KEY_LANGUAGE, value).apply()

    /** The navigator app the floating taximeter window belongs to, while one is open. */
    var windowParentIdApp: String?
        get() = prefs.getString(KEY_WINDOW_PARENT, null)
        set(value) = prefs.edit().putString(KEY_WINDOW_PARENT, value).apply()

    /** Work type: 1 is the hive (provider) mode with its own taximeter screen. */
    fun getType(): Int = prefs.getInt(KEY_TYPE, 0)

    fun setType(type: Int) = prefs.edit().putInt(KEY_TYPE, type).apply()

    /** 0 makes the theme follow sunrise and sunset; any other value keeps the chosen mode. */
    fun getNightModeSetting(): Int = prefs.getInt(KEY_NIGHT_SETTING, 1)

    fun setNightModeSetting(setting: Int) = prefs.edit().putInt(KEY_NIGHT_SETTING, setting).apply()

    /** AppCompatDelegate.MODE_NIGHT_NO or MODE_NIGHT_YES. */
    fun getDayNightMode(): Int = prefs.getInt(KEY_DAY_NIGHT, AppCompatDelegate.MODE_NIGHT_NO)

    /**
     * Saves first and then applies the mode to AppCompat right away, so the theme changes without
     * waiting for the setting to be read again.
     */
    fun setDayNightMode(mode: Int) {
        prefs.edit().putInt(KEY_DAY_NIGHT, mode).apply()
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    /** Whether new-order notifications are shown while the driver is online. */
    fun isOnlineNotificationsEnabled(): Boolean = prefs.getBoolean(KEY_ONLINE_NOTIFICATIONS, true)

    /** The map shown on order screens: "OSM" or "Google". */
    fun getSelectedMapName(): String = prefs.getString(KEY_MAP, null) ?: "OSM"

    fun setSelectedMapName(name: String) = prefs.edit().putString(KEY_MAP, name).apply()

    /** How a freed order is surfaced in the list: 0 opens it, anything else highlights it. */
    fun getOrdersMode(): Int = prefs.getInt(KEY_ORDERS_MODE, 0)

    /** The order list's refresh position; 0 starts from the top. */
    fun setOrdersRefresh(value: Int) = prefs.edit().putInt(KEY_ORDERS_REFRESH, value).apply()

    /** The driver's order filter. */
    fun filter(): OrdersFilter =
        prefs.getString(KEY_FILTER, null)?.let {
            // Stored JSON that Gson cannot parse gives null here, and the fallback then returns a
            // default, disabled filter instead of failing.
            try {
                gson.fromJson(it, OrdersFilter::class.java)
            } catch (e: RuntimeException) {
                null
            }
        } ?: OrdersFilter()

    /**
     * Writes the whole filter as one JSON string, replacing the previous one.
     */
    fun saveFilter(filter: OrdersFilter) = prefs.edit().putString(KEY_FILTER, gson.toJson(filter)).apply()

    companion object {
        // Public, so other code can open the same file by name. Every key below must stay
        // unchanged, or saved settings read back as defaults.
        const val PREFS = "preferences_drivers"
        private const val KEY_STATUS = "driver_status"
        private const val KEY_LANGUAGE = "language"
        private const val KEY_WINDOW_PARENT = "window_parent_app"
        private const val KEY_TYPE = "work_type"
        private const val KEY_NIGHT_SETTING = "night_mode_setting"
        private const val KEY_DAY_NIGHT = "day_night_mode"
        private const val KEY_ONLINE_NOTIFICATIONS = "online_notifications"
        private const val KEY_MAP = "map_name"
        private const val KEY_ORDERS_MODE = "orders_mode"
        private const val KEY_ORDERS_REFRESH = "orders_refresh"
        private const val KEY_FILTER = "orders_filter"
    }
}

/** The order filter: whether it is on, and the car options it asks for. */
data class OrdersFilter(
    val enabled: Boolean = false,
    val options: FilterOptions? = null
)

/**
 * Car options the filter asks for: each is false by default, and OrdersFilter.options stays null
 * until set.
 */
data class FilterOptions(
    val pet: Boolean = false,
    val babySeat: Boolean = false,
    val airConditioner: Boolean = false
)
