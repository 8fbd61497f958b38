/*
 * Copies a server order snapshot onto the app's mutable OrderInfo field by field, so the same
 * OrderInfo object stays in the store and screens see the update in place. Dates arrive as strings
 * and are parsed with Joda. The route becomes an address list plus map points.
 * WSMethodOrdersViewUpdated calls it for both new and existing orders.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events

import com.google.android.gms.maps.model.LatLng
import driverdata.OrderInfo
import driverdata.OrderTariff
import driverdata.RoutePart
import kotlin.math.roundToInt
import org.joda.time.DateTime
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Order
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Tariff
import ru.aldera.hivetaxidriverapp.domain.taximeter.Taximeter

/**
 * Copies what the server sent for an order into the order the screens read.
 */
fun WS_Order.applyTo(order: OrderInfo) {
    order.status = status
    order.isArrivedAllowed = arrivedAllowed
    order.isDeclineAllowed = declineAllowed
    order.isCallsAllowed = callsAllowed
    // Once chat has been available it stays so, even if a later update says false.
    order.isChatAvailable = chatAvailable || order.isChatAvailable
    order.chatJoined = chatJoined
    order.isDischarging = discharging
    order.paymentType = paymentType
    order.paymentInfo = paymentInfo
    order.cost = cost
    order.comment = comment
    order.clientPhone = clientPhone
    order.distanceMeters = distance
    order.routeDistanceMeters = route?.distance?.roundToInt()
    // startTime is kept when absent, and it is set before deadline because deadline falls back to
    // it.
    startTime?.let { order.startTime = DateTime.parse(it) }
    order.deadline = deadline?.let { DateTime.parse(it) } ?: order.startTime
    order.delayAvailableTime = delayAvailableTime?.let { DateTime.parse(it) }
    order.orderNumber = orderNumber
    order.clientName = clientName
    order.customerComment = customerComment
    order.commentForDriver = commentForDriver
    order.bonusAmount = bonusAmount
    order.isCorporate = corporate
    order.isNetworkOrder = networkOrder
    // Absent statuses become 0 for SMS and -1 for calls.
    order.smsStatus = smsStatus ?: 0
    order.callStatus = callStatus ?: -1
    order.tariff = tariff?.toOrderTariff()
    // Falls back to the tariff set just above, so actualTariff is non-null whenever tariff is.
    order.actualTariff = actualTariff?.toOrderTariff() ?: order.tariff
    // The meter runs from when the order is underway.
    if (status == 4) order.taximeter.compareAndSet(null, Taximeter(order.tariff?.prices))
    val addresses = route?.route
    order.addresses = addresses
    order.address = addresses?.firstOrNull()?.formatted
    order.routeParts = addresses.orEmpty().map { address ->
        // GeoJSON points are [longitude, latitude].
        val coordinates = address.point?.point?.coordinates
        val location = if (coordinates != null && coordinates.size >= 2) {
            // For example, [37.6, 55.7] becomes LatLng(55.7, 37.6); fewer than two numbers gives
            // no location.
            LatLng(coordinates[1].toDouble(), coordinates[0].toDouble())
        } else {
            null
        }
        RoutePart(address.formatted, location, address)
    }
}

private fun WS_Tariff.toOrderTariff() = OrderTariff(id, shortName, taximeter)
