/*
 * Runs one round of find, choose and send for one order's route. onCreateView sends the
 * nearest-address request and the find reply fills address. The driver's add or replace then sends
 * the route, and the edit reply closes the screen. requestSent and editSent tie bus replies to
 * this screen's own requests. progress stays true from opening until an address is set, and again
 * while the route change waits. The bus is registered in onCreateView and unregistered in
 * cancelScope.
 */
package app.validateaddress

import android.location.Geocoder
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.ui.BaseScreen
import com.squareup.otto.Subscribe
import driverdata.DataComponent
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locationmonitor.LocationMonitor
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressFindNearest
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderEditRoute
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderEditRoute
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import timber.log.Timber

/**
 * Checks the end of the ride before the order is finished: asks the server for the address
 * nearest to the driver's position (Address.findNearest; when it has none, the device geocoder
 * names the point), lets the driver add it to the route or put it in place of the last address
 * (Order.editRoute), and on the server's confirmation closes and tells [listener].
 * Without a position the screen closes with a toast.
 */
class ValidateAddressInteractor(
    private val orderId: Long,
    private val addOnly: Boolean,
    private val listener: Listener,
    private val driverData: DataComponent,
    private val locationMonitor: LocationMonitor,
    private val bus: HiveBus
) : BaseScreen(), ValidateAddressContract {

    /** Told when the addresses were confirmed, so the opener re-reads its order. */
    interface Listener {
        fun refreshTrigger()
    }

    /**
     * Null until a reply or the geocoder supplies an address; add and replace do nothing while it
     * is null.
     */
    private val address = MutableStateFlow<WS_Address?>(null)
    /**
     * Starts true because the search begins as soon as the view is created.
     */
    private val progress = MutableStateFlow(true)

    /** Set once the nearest-address request is out; replies before that belong to other screens. */
    private var requestSent = false
    /** Set while this screen's route change waits for its reply. */
    private var editSent = false

    override fun onCreateView() {
        bus.register(this)
        val location = locationMonitor.getLastLocation()
        // A missing fix, or one with either coordinate exactly zero, counts as no position.
        if (location == null || location.latitude == 0.0 || location.longitude == 0.0) {
            Navigation.showToast(R.string.validate_address_no_gps, Toast.LENGTH_LONG)
            // The opener pushes this screen after onCreateView, so the close waits for that.
            scope.launch { close() }
            return
        }
        // Set before the request goes out, because onBusAddressFindNearest ignores every reply
        // while it is false.
        requestSent = true
        WSAddressFindNearest.request(location.latitude, location.longitude)
    }

    override fun cancelScope() {
        bus.unregister(this)
        super.cancelScope()
    }

    override fun isAddOnly(): Boolean = addOnly

    override fun observeAddress(): Flow<WS_Address?> = address

    override fun observeProgress(): Flow<Boolean> = progress

    override fun addAddress() {
        // If the order is gone the screen just closes; without a found address the click is
        // ignored.
        val order = driverData.orders.getOrder(orderId) ?: return close()
        val found = address.value ?: return
        // A new list, so the order's own list stays untouched here. Route A, B becomes A, B, F.
        val route = ArrayList(order.addresses ?: emptyList())
        route.add(found)
        sendRoute(route)
    }

    override fun replaceAddress() {
        val order = driverData.orders.getOrder(orderId) ?: return close()
        val found = address.value ?: return
        val route = ArrayList(order.addresses ?: emptyList())
        // An empty route gets the address as its only stop; otherwise the last stop is swapped, so
        // A, B becomes A, F.
        if (route.isEmpty()) route.add(found) else route[route.size - 1] = found
        sendRoute(route)
    }

    private fun sendRoute(route: List<WS_Address>) {
        // Marks the coming reply as this screen's own, and shows progress until it arrives.
        editSent = true
        progress.value = true
        WSOrderEditRoute.request(orderId, route)
    }

    override fun close() {
        Navigation.pop(router)
    }

    @Subscribe
    fun onBusAddressFindNearest(event: BusAddressFindNearest) {
        // Replies that come before this screen's request, or after an address is set, are dropped,
        // so only the first answer is kept.
        if (!requestSent || address.value != null) return
        // Only the server's first candidate is used; a null or empty result falls through to the
        // geocoder.
        val nearest = event.result?.firstOrNull()
        if (nearest != null) {
            address.value = nearest
            progress.value = false
            return
        }
        // The server knows no address here: the device geocoder names the point.
        val location = locationMonitor.getLastKnownLocation() ?: locationMonitor.getLastLocation() ?: return
        scope.launch {
            // The geocoder runs on Dispatchers.IO, and the result is written back within the
            // screen's scope.
            address.value = withContext(Dispatchers.IO) { localAddress(location.latitude, location.longitude) }
            progress.value = false
        }
    }

    @Subscribe
    fun onBusOrderEditRoute(event: BusOrderEditRoute) {
        // The flag is cleared before the outcome is read, so a later reply without a new send is
        // ignored.
        if (!editSent) return
        editSent = false
        progress.value = false
        // A refused change was reported by the socket layer; the driver may try again.
        if (!event.isNotError) return
        close()
        // Told once the screen below is back, so its view receives the refresh.
        Handler(Looper.getMainLooper()).post { listener.refreshTrigger() }
    }

    /** The point as an address: the geocoder's text when it has one, else the coordinates. */
    private fun localAddress(latitude: Double, longitude: Double): WS_Address {
        // Any exception from the geocoder is logged and treated as no text.
        val text = try {
            @Suppress("DEPRECATION")
            Geocoder(Navigation.getAppContext(), Locale.getDefault())
                .getFromLocation(latitude, longitude, 1)
                ?.firstOrNull()
                ?.getAddressLine(0)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
        return WS_Address().apply {
            // Without text, the coordinates are used instead, to six decimals in US format: 44.5
            // and 34.1666 become "44.500000, 34.166600".
            formatted = text ?: String.format(Locale.US, "%.6f, %.6f", latitude, longitude)
            point = WS_AddressPoint().apply {
                // The point takes longitude first and then latitude, both narrowed to Float.
                point = WS_AddressPoint.GjPoint(longitude.toFloat(), latitude.toFloat())
            }
        }
    }
}
