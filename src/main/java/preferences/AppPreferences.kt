/*
 * Exposes the stored server configuration as typed getters. Each getter reads SharedPreferences on
 * every access and falls back to a fixed default when the key was never stored. applyConfigs
 * writes a server object into the same file key by key, and because every getter rereads, callers
 * see new values on their next read without a listener. The key lists in the companion decide
 * which type each key is written and read as.
 */
package preferences

import android.content.Context
import appconfig.CostEditMode
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import ru.aldera.hivetaxidriverapp.model.UserSession

/**
 * The session configuration the server sends ("Session.configs"), kept in SharedPreferences so a
 * restart keeps the last one. [applyConfigs] stores a config object; the keys it reads are the
 * property names below (chatEnabled, callsEnabled, routeEnabled, chatJoinedCheck,
 * declineDelaySeconds, cashAllowed, costEditMode, currency, currencySymbol, driverStatus,
 * petOption, babySeatOption, airConditionerOption, finishOrderLimit, showClientNameBeforeArrival,
 * showBonusesBeforeArrival).
 */
class AppPreferences(context: Context, private val userSession: UserSession) {

    /**
     * A private file named by PREFS; this class keeps no copy of any value, and every getter below
     * goes back to it.
     */
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    val chatEnabled: Boolean get() = prefs.getBoolean(CHAT_ENABLED, false)
    /**
     * Reads the same key as chatEnabled.
     */
    val isChatAllowed: Boolean get() = chatEnabled
    val callsEnabled: Boolean get() = prefs.getBoolean(CALLS_ENABLED, false)
    val routeEnabled: Boolean get() = prefs.getBoolean(ROUTE_ENABLED, false)

    /** Whether the order's chat-joined flag is consulted at all. */
    val chatJoinedCheck: Boolean get() = prefs.getBoolean(CHAT_JOINED_CHECK, false)

    /** Seconds after arrival before an order at the pickup may be declined. */
    fun declineDelaySeconds(): Int = prefs.getInt(DECLINE_DELAY, 0)

    /**
     * Unlike the other flags, cash is allowed by default when the server never sent the key.
     */
    val cashAllowed: Boolean get() = prefs.getBoolean(CASH_ALLOWED, true)

    /**
     * The stored string, or null when absent, goes to CostEditMode.from to choose the mode.
     */
    val costEditMode: CostEditMode get() = CostEditMode.from(prefs.getString(COST_EDIT_MODE, null))

    /** The currency as shown after amounts, e.g. "руб."; null when the server sent none. */
    val currency: String? get() = prefs.getString(CURRENCY, null)

    /** The short currency sign, falling back to [currency]. */
    val currencySymbol: String? get() = prefs.getString(CURRENCY_SYMBOL, null) ?: currency

    /** The order-notification mode: 1 notify about new orders, 2 only while online. */
    fun driverStatus(): Int = prefs.getInt(DRIVER_STATUS, 0)

    fun hasPetOption(): Boolean = prefs.getBoolean(PET_OPTION, false)
    fun hasBabySeatOption(): Boolean = prefs.getBoolean(BABY_SEAT_OPTION, false)
    fun hasAirConditionerOption(): Boolean = prefs.getBoolean(AIR_CONDITIONER_OPTION, false)

    /** The filter editor shows the option fields the server offers: pet, baby seat, air conditioner. */
    val showOptionOne: Boolean get() = hasPetOption()
    val showOptionTwo: Boolean get() = hasBabySeatOption()
    val showOptionThree: Boolean get() = hasAirConditionerOption()

    /** The order screen shows the client's name and the bonuses also before arrival (status 2). */
    val showClientNameBeforeArrival: Boolean get() = prefs.getBoolean(SHOW_CLIENT_NAME_BEFORE_ARRIVAL, false)
    val showBonusesBeforeArrival: Boolean get() = prefs.getBoolean(SHOW_BONUSES_BEFORE_ARRIVAL, false)

    /** The limit the server names when it refuses to finish an order. */
    fun getFinishOrderLimit(): Int = prefs.getInt(FINISH_ORDER_LIMIT, 0)
    /**
     * Returns the same value as getFinishOrderLimit().
     */
    val server: Int get() = getFinishOrderLimit()

    val isDriverLogged: Boolean get() = userSession.isLoggedIn

    /**
     * Stores the keys present in [config] (others keep their value). Returns true when one of the
     * car options (pet, baby seat, air conditioner) changed.
     */
    fun applyConfigs(config: JsonObject): Boolean {
        // The three car options are read before writing and compared after apply() to report a
        // change.
        val optionsBefore = Triple(hasPetOption(), hasBabySeatOption(), hasAirConditionerOption())
        val editor = prefs.edit()
        // Missing keys and JSON nulls are both skipped and keep their stored value. If asInt
        // throws on a non-numeric value, applyConfigs exits before apply and no key of this call
        // is stored.
        for (key in BOOLEAN_KEYS) config.value(key)?.let { editor.putBoolean(key, it.asBoolean) }
        for (key in INT_KEYS) config.value(key)?.let { editor.putInt(key, it.asInt) }
        // Strings differ: a key present with JSON null is written as null, which SharedPreferences
        // treats as a removal, so the getter falls back to its default.
        for (key in STRING_KEYS) {
            if (config.has(key)) editor.putString(key, config.value(key)?.asString)
        }
        // apply() updates the in-memory map at once and writes to disk in the background, so the
        // reads on the next line already see the new values.
        editor.apply()
        // Example: petOption false before and true in the config gives true, and a config without
        // option keys gives false.
        return optionsBefore != Triple(hasPetOption(), hasBabySeatOption(), hasAirConditionerOption())
    }

    /**
     * Returns null for both an absent key and an explicit JSON null.
     */
    private fun JsonObject.value(key: String): JsonElement? = get(key)?.takeUnless { it.isJsonNull }

    companion object {
        /**
         * Each key is both the server's config field name and the stored name. A renamed constant
         * would stop matching the server and leave the value stored under the old name unread.
         */
        const val PREFS = "session_configs"
        const val CHAT_ENABLED = "chatEnabled"
        const val CALLS_ENABLED = "callsEnabled"
        const val ROUTE_ENABLED = "routeEnabled"
        const val CHAT_JOINED_CHECK = "chatJoinedCheck"
        const val DECLINE_DELAY = "declineDelaySeconds"
        const val CASH_ALLOWED = "cashAllowed"
        const val COST_EDIT_MODE = "costEditMode"
        const val CURRENCY = "currency"
        const val CURRENCY_SYMBOL = "currencySymbol"
        const val DRIVER_STATUS = "driverStatus"
        const val PET_OPTION = "petOption"
        const val BABY_SEAT_OPTION = "babySeatOption"
        const val AIR_CONDITIONER_OPTION = "airConditionerOption"
        const val FINISH_ORDER_LIMIT = "finishOrderLimit"
        const val SHOW_CLIENT_NAME_BEFORE_ARRIVAL = "showClientNameBeforeArrival"
        const val SHOW_BONUSES_BEFORE_ARRIVAL = "showBonusesBeforeArrival"

        /**
         * A key must sit in the list that matches its getter's type; a key missing from all three
         * lists is never written.
         */
        private val BOOLEAN_KEYS = listOf(
            CHAT_ENABLED, CALLS_ENABLED, ROUTE_ENABLED, CHAT_JOINED_CHECK, CASH_ALLOWED,
            PET_OPTION, BABY_SEAT_OPTION, AIR_CONDITIONER_OPTION,
            SHOW_CLIENT_NAME_BEFORE_ARRIVAL, SHOW_BONUSES_BEFORE_ARRIVAL
        )
        private val INT_KEYS = listOf(DECLINE_DELAY, DRIVER_STATUS, FINISH_ORDER_LIMIT)
        private val STRING_KEYS = listOf(COST_EDIT_MODE, CURRENCY, CURRENCY_SYMBOL)
    }
}
