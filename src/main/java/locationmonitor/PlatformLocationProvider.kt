/*
 * Wraps one platform location provider behind LocationProvider. start registers a listener for the
 * named provider on the main looper and stop removes it, with started guarding both. The connected
 * flag makes onConnected fire once per start, before the first onLocation. The network and GPS
 * subclasses only fix the provider name.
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
 * Requests updates of one platform provider. The first update also goes to [onConnected]; every
 * update goes to [onLocation]. A provider the device lacks (or may not use) is only logged.
 */
open class PlatformLocationProvider(
    context: Context,
    private val providerName: String,
    private val onConnected: (Location) -> Unit,
    private val onLocation: (Location?) -> Unit
) : LocationProvider {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    private var connected = false
    /**
     * Set only after a successful request, so a failed or skipped start can be retried.
     */
    private var started = false

    private val listener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            // The first fix after each start also counts as the connection.
            if (!connected) {
                connected = true
                onConnected(location)
            }
            onLocation(location)
        }

        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
        @Deprecated("Deprecated in Java")
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
    }

    @SuppressLint("MissingPermission")
    override fun start() {
        // Repeated starts keep a single registration.
        if (started) return
        val manager = locationManager
        // With no location service, it returns without marking the provider started.
        if (manager == null) return
        try {
            manager.requestLocationUpdates(providerName, UPDATE_INTERVAL_MS, 0f, listener, Looper.getMainLooper())
            started = true
        } catch (e: SecurityException) {
            CrashLogger.log(e)
        } catch (e: IllegalArgumentException) {
            // the device has no such provider
            CrashLogger.log(e)
        }
    }

    override fun stop() {
        if (!started) return
        started = false
        // Reset so that the next start reports onConnected again.
        connected = false
        locationManager?.removeUpdates(listener)
    }

    companion object {
        /**
         * Minimum time between updates, in milliseconds; distance is not limited, since it is
         * passed as 0 m.
         */
        const val UPDATE_INTERVAL_MS = 1000L
    }
}

/** Network (cell / Wi-Fi) positioning. */
class NetworkLocationProvider(
    context: Context,
    onConnected: (Location) -> Unit,
    onLocation: (Location?) -> Unit
) : PlatformLocationProvider(context, LocationManager.NETWORK_PROVIDER, onConnected, onLocation)

/** Satellite positioning. */
class GpsLocationProvider(
    context: Context,
    onConnected: (Location) -> Unit,
    onLocation: (Location?) -> Unit
) : PlatformLocationProvider(context, LocationManager.GPS_PROVIDER, onConnected, onLocation)
