/*
 * Keeps the driver's session state in memory, plus a few values (selected car, countries, selected
 * country) in private SharedPreferences so they survive restarts. Single values are @Volatile and
 * chat paths sit in a ConcurrentHashMap, so one thread's writes are visible to readers on other
 * threads. Orders are delegated to an OrderStore. clear() resets the in-memory session values,
 * while the stored car and country choices remain.
 */
package driverdata

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import ru.aldera.hivetaxidriverapp.data.JoinedChatNotFoundException
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ActivationInfo
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_StandsPosition
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Car

/**
 * The driver's current data: orders, shift, cars, balance, chats, profile, and the start-up state
 * (countries, stage, last server update). Filled by the socket layer; read by the screens.
 * Reached as dataComponent(), driverState(), profile() and cacheRepository() on the app
 * component, and as data./driver./session./profile./app.data.DataComponent.
 */
class DataComponent(context: Context) {

    /**
     * Backs selectedCarId, countries and the selected country; apply writes to disk
     * asynchronously.
     */
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    /**
     * Used only to turn the country list into a JSON tree.
     */
    private val gson = Gson()

    /** The orders; also the app component's orderRepository(). */
    @JvmField
    val orders = OrderStore()

    /** The same store, for Java callers that use the getter. */
    fun getOrders(): OrderStore = orders

    // ---------------------------------------------------------------- app / screen state

    /** The server requires an app update before work can go on. */
    @Volatile
    var forceUpdate: Boolean = false

    /** 0 background, 1 main screen shown, 2 main screen resumed. */
    @Volatile
    var appState: Int = 0

    /** Today's sunrise and sunset as HHMM, once computed. */
    @Volatile
    var sunrise: Int? = null
    /**
     * Same HHMM form as sunrise, e.g. 2130 for 21:30.
     */
    @Volatile
    var sunset: Int? = null

    // ---------------------------------------------------------------- shift and connection

    /** Shift status id from the server; -1 while no shift is open. */
    @Volatile
    var shiftStatusId: Int = -1

    /** The car the shift runs on, from the server. */
    @Volatile
    var shiftCarId: Long? = null

    @JvmField
    @Volatile
    var callsign: String? = null

    /** Whether the driver socket is authenticated. */
    @Volatile
    var connected: Boolean = false

    /** A shift is open. */
    fun isActive(): Boolean = shiftStatusId != -1

    /** A shift is open and the server can be reached. */
    fun isOnline(): Boolean = isActive() && connected

    /** The current driver plan, null when none is active. */
    @Volatile
    var activationInfo: WS_ActivationInfo? = null

    /**
     * Recomputed from the store on every read, so it follows status changes without any refresh.
     */
    val currentOrder: OrderInfo? get() = orders.getCurrentOrder()

    /**
     * The returned OrderInfo is discarded; a new bare entry is put in channel 2.
     */
    fun addOrder(orderId: Long) {
        orders.addOrder(orderId)
    }

    // ---------------------------------------------------------------- cars, balance, return trip

    @Volatile
    private var cars: List<WS_Car> = emptyList()

    /** The cars of the driver's departments, from the session. */
    fun getCars(): List<WS_Car> = cars

    /**
     * Replaces the whole list. getSelectedCar looks only in this list, so before setCars (or after
     * clear) no car is found.
     */
    fun setCars(list: List<WS_Car>) {
        cars = list
    }

    /** The car the driver picked for the next shift. */
    var selectedCarId: Long
        get() = prefs.getLong(KEY_SELECTED_CAR, -1L)
        set(value) = prefs.edit().putLong(KEY_SELECTED_CAR, value).apply()

    /**
     * Matches the stored id against the in-memory cars; null when no id was stored (-1) or the
     * list lacks it.
     */
    fun getSelectedCar(): WS_Car? = selectedCarId.let { id -> cars.firstOrNull { it.id == id } }

    /**
     * Reset to zero by clear().
     */
    @Volatile
    var driverBalance: BigDecimal = BigDecimal.ZERO

    @Volatile
    var returnTripAddress: WS_Address? = null

    /** The driver's place in a taxi stand queue; null when not in one. */
    @Volatile
    var standsPosition: WS_StandsPosition? = null

    // ---------------------------------------------------------------- chats

    private val chatPaths = ConcurrentHashMap<Long, String>()

    /** Stores the relative chat path the server gave for an order. */
    fun setChatUrl(orderId: Long, chatUrl: String) {
        // A later call for the same order replaces the earlier path.
        chatPaths[orderId] = chatUrl
    }

    /** The order's chat path; throws when no chat was joined for it. */
    @Throws(JoinedChatNotFoundException::class)
    fun getChatPath(orderId: Long): String = chatPaths[orderId] ?: throw JoinedChatNotFoundException(orderId)

    /**
     * Lets callers check first and so avoid the exception from getChatPath.
     */
    fun isChatJoinedFor(orderId: Long): Boolean = chatPaths.containsKey(orderId)

    // ---------------------------------------------------------------- profile

    /** The employee id from the session. */
    @Volatile
    var workerId: Long = -1L

    /**
     * Not reset by clear().
     */
    @Volatile
    var contacts: List<Contact> = emptyList()

    // ---------------------------------------------------------------- start-up state

    /** The countries the server offers, kept across restarts; null until loaded. */
    val countries: List<JsonElement>?
        get() = prefs.getString(KEY_COUNTRIES, null)?.let { json ->
            try {
                // Re-parses the stored JSON on every read, so each caller gets a new list.
                // Malformed text or a non-array value throws a RuntimeException, which turns into
                // null.
                JsonParser.parseString(json).asJsonArray.toList()
            } catch (e: RuntimeException) {
                null
            }
        }

    /** Stores the countries and selects the device's country, else the first one. */
    fun setCountries(list: List<*>) {
        // Gson serializes any List as a JSON array, so asJsonArray does not fail here.
        val array: JsonArray = gson.toJsonTree(list).asJsonArray
        // The locale's two-letter region, e.g. "RU", or an empty string when the locale has none.
        val deviceCountry = Locale.getDefault().country
        // Example: entries with code "KZ" and "RU" and a device region "ru" select the "RU" entry;
        // region "DE" selects "KZ", the first entry; an empty list leaves null.
        val selected = array.firstOrNull { codeOf(it).equals(deviceCountry, ignoreCase = true) }
            ?: array.firstOrNull()
        // Both keys go in one editor, so they are committed together. A null selection clears the
        // key, and selectedCountry() then returns null.
        prefs.edit()
            .putString(KEY_COUNTRIES, array.toString())
            .putString(KEY_SELECTED_COUNTRY, selected?.toString())
            .apply()
    }

    /** The chosen country, null until countries are loaded. */
    fun selectedCountry(): JsonElement? = prefs.getString(KEY_SELECTED_COUNTRY, null)?.let {
        // Unparsable stored text yields null instead of throwing.
        try {
            JsonParser.parseString(it)
        } catch (e: RuntimeException) {
            null
        }
    }

    /** Start-up stage; 1 once driving has been started. */
    @Volatile
    var stage: Int = 0

    /** Time of the last update of the driver's state from the server; -1 until the first. */
    @Volatile
    var lastUpdate: Long = -1L

    /** Records that the driver's state has just been updated from the server. */
    fun markUpdated() {
        // Wall-clock milliseconds; clear() puts it back to -1.
        lastUpdate = System.currentTimeMillis()
    }

    /**
     * Null for non-object entries or a missing or non-primitive "code", so such entries never
     * match the device region.
     */
    private fun codeOf(element: JsonElement): String? =
        element.takeIf { it.isJsonObject }?.asJsonObject?.get("code")
            ?.takeIf { it.isJsonPrimitive }?.asString

    /** Forgets everything of the driving session (orders, shift, chats, plan); settings stay. */
    fun clear() {
        // Not reset here: callsign, workerId, contacts, appState, standsPosition, selectedCarId
        // and the stored countries.
        orders.clear()
        chatPaths.clear()
        forceUpdate = false
        shiftStatusId = -1
        shiftCarId = null
        connected = false
        activationInfo = null
        returnTripAddress = null
        driverBalance = BigDecimal.ZERO
        cars = emptyList()
        sunrise = null
        sunset = null
        stage = 0
        lastUpdate = -1L
    }

    /**
     * PREFS is public, so other code can open the same preferences file; the keys stay private.
     */
    companion object {
        const val PREFS = "driver_data"
        private const val KEY_SELECTED_CAR = "selected_car_id"
        private const val KEY_COUNTRIES = "countries"
        private const val KEY_SELECTED_COUNTRY = "selected_country"
    }
}

/** One of the driver's contacts from the session (e.g. type "phone", value "+7..."). */
data class Contact(
    val type: String? = null,
    val value: String? = null
)
