/*
 * The listening flag ties start and stop together. Repeated starts add no second passive listener,
 * and a stop without a matching start does nothing. Every start still re-reads both last known
 * fixes, so callers can call it again to refresh the first position.
 */
package locationmonitor

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import logging.CrashLogger

/**
 * Finds a first known position before the real provider has a fix: on start it hands over the
 * platform's last known GPS fix to [onGpsLocation] and the last known network fix to
 * [onNetworkLocation], then forwards passive updates (fixes other apps request) to
 * [onGpsLocation] until stopped.
 */
class LocationAvailabilityMonitor(
    context: Context,
    private val onGpsLocation: (Location?) -> Unit,
    private val onNetworkLocation: (Location?) -> Unit
) {
    /**
     * Null when the service is unavailable; start then returns at once and stop has nothing to
     * remove.
     */
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    private var listening = false

    private val listener = object : LocationListener {
        override fun onLocationChanged(location: Location) = onGpsLocation(location)
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
        @Deprecated("Deprecated in Java")
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
    }

    @SuppressLint("MissingPermission")
    fun start() {
        val manager = locationManager ?: return
        try {
            // Fixes are delivered on every start, even when the listener is already registered. A
            // null means no fix is known.
            onGpsLocation(lastKnown(manager, LocationManager.GPS_PROVIDER))
            onNetworkLocation(lastKnown(manager, LocationManager.NETWORK_PROVIDER))
            // The passive listener is added once, and only when the device lists a passive
            // provider.
            if (!listening && manager.allProviders.contains(LocationManager.PASSIVE_PROVIDER)) {
                // At most one update per second, with no minimum distance, delivered on the main
                // thread.
                manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000L, 0f, listener, Looper.getMainLooper())
                listening = true
            }
        } catch (e: SecurityException) {
            CrashLogger.log(e)
        }
    }

    fun stop() {
        // Stopping twice, or before a start, has no effect.
        if (!listening) return
        listening = false
        locationManager?.removeUpdates(listener)
    }

    @SuppressLint("MissingPermission")
    private fun lastKnown(manager: LocationManager, provider: String): Location? =
        try {
            if (manager.allProviders.contains(provider)) manager.getLastKnownLocation(provider) else null
        } catch (e: SecurityException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
}
