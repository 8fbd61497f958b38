/*
 * Keeps orders and their channel numbers in two maps guarded by one lock, so an id is added to or
 * removed from both together. getOrders and the derived queries work on a snapshot copied under
 * the lock, so callers can iterate without holding it. start and stop bracket a driving session,
 * and both empty the store.
 */
package driverdata

/**
 * The orders the server currently shows the driver, by id, each with the view channel it came
 * from (0 = driver.current, 1 = driver.preorders, 2 = driver.assigned; 3 = an open offer). Reached as
 * orderRepository() and as DataComponent.orders. Thread-safe.
 */
class OrderStore {

    private val lock = Any()
    /**
     * LinkedHashMap keeps arrival order. Putting an id that is already present keeps its original
     * position.
     */
    private val orders = LinkedHashMap<Long, OrderInfo>()
    private val channels = HashMap<Long, Int>()

    @Volatile
    var isStarted: Boolean = false
        private set

    /** Begins a driving session with an empty store. */
    fun start() {
        // Emptied before the flag goes up, and stop lowers the flag before emptying.
        clear()
        isStarted = true
    }

    /** Ends the driving session and forgets its orders. */
    fun stop() {
        isStarted = false
        clear()
    }

    /** Adds or replaces an order. */
    fun put(order: OrderInfo, channel: Int) {
        // Both maps change under one lock, so no reader sees an order without its channel.
        synchronized(lock) {
            orders[order.id] = order
            channels[order.id] = channel
        }
    }

    /**
     * Returns the removed order, or null when the id was unknown.
     */
    fun remove(orderId: Long): OrderInfo? = synchronized(lock) {
        channels.remove(orderId)
        orders.remove(orderId)
    }

    fun clear() = synchronized(lock) {
        orders.clear()
        channels.clear()
    }

    /** Makes sure the order is known, adding a bare entry for it if the server did not send it yet. */
    fun addOrder(orderId: Long): OrderInfo = synchronized(lock) {
        // An existing order and its channel are kept. A new id gets a bare OrderInfo in channel 2,
        // e.g. addOrder(5) on an empty store. A later put(order, 0) replaces both.
        orders.getOrPut(orderId) { OrderInfo(orderId) }.also { channels.putIfAbsent(orderId, 2) }
    }

    fun getOrder(orderId: Long): OrderInfo? = synchronized(lock) { orders[orderId] }
    operator fun get(orderId: Long): OrderInfo? = getOrder(orderId)
    fun find(orderId: Long): OrderInfo? = getOrder(orderId)
    fun findById(orderId: Long): OrderInfo? = getOrder(orderId)

    /** The order if it is in the given channel. */
    fun find(orderId: Long, channel: Int): OrderInfo? = synchronized(lock) {
        // Example: with order 7 in channel 1, find(7, 2) returns null.
        orders[orderId]?.takeIf { channels[orderId] == channel }
    }

    fun channelOf(orderId: Long): Int? = synchronized(lock) { channels[orderId] }

    /** A snapshot of all orders in arrival order. */
    fun getOrders(): List<OrderInfo> = synchronized(lock) { ArrayList(orders.values) }

    /** The order the driver is working on: the underway one first, else the first assigned. */
    fun getCurrentOrder(): OrderInfo? {
        // Example: orders [A status 2, B status 4] give B; [A 3, B 2] give A; with no order in 2
        // to 4 the result is null.
        val list = getOrders()
        return list.firstOrNull { it.status == 4 } ?: list.firstOrNull { it.status in 2..3 }
    }

    /** Some order is assigned to the driver and not finished (status 2, 3 or 4). */
    fun hasOrdersInWork(): Boolean = getOrders().any { it.status in 2..4 }

    fun countWithStatus(status: Int): Int = getOrders().count { it.status == status }
}
