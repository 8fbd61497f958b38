/*
 * Turns a coordinate into a WS_Address. Each findAddress call launches a coroutine on the main
 * dispatcher and runs the blocking Geocoder lookup on the IO dispatcher. It then copies the first
 * match's first address line, locality and admin area into a new WS_Address and attaches the
 * queried point. Callers obtain an instance through create, passing a Listener.
 */
package app.address

import android.location.Geocoder
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint

/**
 * The device's geocoder: the address at a point, looked up off the main thread; the listener gets
 * it on the main thread, and nothing when the geocoder knows no address there.
 */
class AddressGeocoder private constructor(private val listener: Listener) {

    fun findAddress(latitude: Double, longitude: Double) {
        CoroutineScope(Dispatchers.Main).launch {
            val found = withContext(Dispatchers.IO) {
                try {
                    Geocoder(Navigation.getAppContext(), Locale.getDefault()).getFromLocation(latitude, longitude, 1)
                        ?.firstOrNull()
                } catch (e: Exception) {
                    // Any lookup failure counts as no address, so the listener is simply not
                    // called.
                    null
                }
            } ?: return@launch
            val address = WS_Address()
            address.formatted = found.getAddressLine(0)
            address.cityName = found.locality
            address.regionName = found.adminArea
            address.point = WS_AddressPoint()
            // Longitude comes first, then latitude, both narrowed to Float; these are the queried
            // coordinates, not the match's.
            address.point.point = WS_AddressPoint.GjPoint(longitude.toFloat(), latitude.toFloat())
            listener.onAddressAdded(address)
        }
    }

    interface Listener {
        fun onAddressAdded(wsAddress: WS_Address)
    }

    companion object {
        @JvmStatic
        fun create(listener: Listener) = AddressGeocoder(listener)
    }
}
