/*
 * Holds the mutable state of one order. Socket handlers write its fields one by one and screens
 * read them. Fields shared between threads are @Volatile or kept in atomic holders. The derived
 * getters (state, isActive, hasComment, formattedNumber, distance, minorDistance, price) are
 * recomputed on every read, so they follow the latest fields. RoutePart describes one stop of the
 * route, and OrderTariff describes a tariff together with the prices its taximeter counts by.
 */
package driverdata

import com.google.android.gms.maps.model.LatLng
import geo.GeoPoint
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import model.OrderLocation
import org.joda.time.DateTime
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.domain.taximeter.Taximeter

/**
 * One order as the driver's screens see it. Filled by the order events of the socket layer and
 * kept in [OrderStore]. Status: 1 free/new, 2 assigned, 3 at the pickup, 4 underway,
 * 5 completed, 7 needs confirmation.
 */
class OrderInfo(
    @JvmField var id: Long = 0L
) {
    /**
     * Read-only alias of id.
     */
    val orderId: Long get() = id

    @Volatile
    var status: Int = 0

    /** The same value as [status]. */
    val state: Int get() = status

    /** The order is the driver's and not finished: assigned, at the pickup or underway (2, 3, 4). */
    val isActive: Boolean get() = status in 2..4

    /**
     * These permission flags stay false until something sets them.
     */
    var isArrivedAllowed: Boolean = false
    var isDeclineAllowed: Boolean = false
    var isCallsAllowed: Boolean = false

    /** The order has (or has just been given) a chat with the client. */
    @Volatile
    var isChatAvailable: Boolean = false

    /** The client has joined the chat (order flag from the server). */
    @Volatile
    var chatJoined: Boolean = false

    /** When the current status began (e.g. arrival at the pickup). */
    var startTime: DateTime = DateTime(0L)

    /** The route: pickup first, then the stops and the destination. */
    var routeParts: List<RoutePart> = emptyList()

    /** The addresses of the route as the server sent them. */
    var addresses: List<WS_Address>? = null

    /** Metres of the first route leg, from the last route calculation. */
    val meters = AtomicInteger(0)

    /** The point the driver is heading to. */
    val currentPoint = AtomicReference<GeoPoint?>()

    /** Client's comment on the order. */
    var comment: String? = null

    /**
     * Returns only the client's comment, never commentForDriver.
     */
    fun getNote(): String? = comment

    /** The dispatcher's comment for the driver; the order screen shows it instead of [comment]. */
    var commentForDriver: String? = null

    /** There is a comment to show: [commentForDriver] or [comment]. */
    val hasComment: Boolean get() = !commentForDriver.isNullOrBlank() || !comment.isNullOrBlank()

    /** The client's note on the pickup, shown under the first address. */
    var customerComment: String? = null

    var clientName: String? = null

    /** The order's number as the dispatch service gives it; null when it has none. */
    var orderNumber: String? = null

    /** [orderNumber] as the order screen shows it, e.g. "№ 1024"; null without a number. */
    val formattedNumber: String? get() = orderNumber?.let { "№ $it" }

    var isCorporate: Boolean = false

    /** The order came from a partner service of the network, not from this one's clients. */
    var isNetworkOrder: Boolean = false

    /** Bonuses the client pays with; null when none. */
    var bonusAmount: BigDecimal? = null

    /** The SMS to the client: 0 not sent, 1 and 2 sent, 3 delivered. */
    var smsStatus: Int = 0

    /** The last call to the client: -1 never called, 0 answered, other values failed. */
    var callStatus: Int = -1

    /**
     * Assigned (2): when the driver is due at the pickup. At the pickup (3): when the free
     * waiting ends. [startTime] when the server sent none.
     */
    var deadline: DateTime = DateTime(0L)

    /** From when a late arrival may be reported (assigned orders); null when it can't. */
    var delayAvailableTime: DateTime? = null

    /**
     * tariff and actualTariff are independent, and each has its own taximeter holder below.
     */
    var tariff: OrderTariff? = null
    var actualTariff: OrderTariff? = null

    /** Taximeter state for [tariff] and for [actualTariff]. */
    val taximeter = AtomicReference<Taximeter?>()
    /**
     * A separate holder, so both taximeters can hold state at once.
     */
    val actualTaximeter = AtomicReference<Taximeter?>()

    /** "cash", "cashless", ... */
    var paymentType: String? = null

    /** Payment text shown with the addresses. */
    var paymentInfo: String? = null

    /** The pickup address as text. */
    var address: String? = null

    /** Distance from the driver to the pickup, in metres. */
    var distanceMeters: Int? = null

    /** Length of the ride from the pickup to the destination, in metres (the route's distance). */
    var routeDistanceMeters: Int? = null

    /** The order's cost. */
    var cost: BigDecimal? = null

    /** Distance to the pickup in km with one decimal, e.g. "3.2"; null when unknown. */
    fun distance(): String? = km(distanceMeters)

    /** The ride's distance in km, as [distance]. */
    val minorDistance: String? get() = km(routeDistanceMeters)

    /**
     * Dividing by 1000 always terminates, so divide needs no scale. Examples: 3249 gives "3.2",
     * 3250 rounds half-up to "3.3", and null gives null.
     */
    private fun km(meters: Int?): String? =
        meters?.let { BigDecimal(it).divide(BigDecimal(1000)).setScale(1, RoundingMode.HALF_UP).toPlainString() }

    /** The cost without trailing zeros, e.g. "150"; null when unknown. */
    fun price(): String? = cost?.stripTrailingZeros()?.toPlainString()

    /** The client's last reported position; cleared when it gets stale. */
    val clientLocation = AtomicReference<OrderLocation?>()

    @Volatile
    var isDischarging: Boolean = false

    var clientPhone: String? = null

    /** The open offer of this order (Order.offer): its id and when it expires (server clock). */
    var offerId: String? = null
    var offerExpiresAt: Long? = null

    /** Set when the driver completed / declined the order from this device. */
    @JvmField
    var completedByDriver: Boolean = false
    @JvmField
    var declinedByDriver: Boolean = false

    /**
     * Prints only id and status; the other fields, such as client name and phone, stay out of this
     * string.
     */
    override fun toString(): String = "OrderInfo(id=$id, status=$status)"
}

/** One point of an order's route. */
class RoutePart(
    val title: String?,
    val location: LatLng?,
    val address: WS_Address? = null
) {
    /** The point's note: the address's info from the server; a screen may put the order's comment here. */
    var comment: String? = address?.info

    /** The status of the order the point belongs to, as set by the screen that shows it. */
    var orderStatus: Int = 0
        /**
         * Writes go through setOrderStatus.
         */
        private set

    fun setOrderStatus(status: Int) {
        orderStatus = status
    }
}

/** A tariff reference of an order; [prices] are what its taximeter counts by. */
class OrderTariff(
    val id: Long,
    val name: String? = null,
    val prices: com.aldera.lib.tariff.TariffInput? = null
)
