/*
 * Declares the driver location source that screens and the app component use. The default methods
 * only convert or delegate to the abstract ones, so an implementation supplies the underlying
 * fixes and the provider control.
 */
package locationmonitor

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import driverstate.DriverState
import geo.GeoPoint
import geo.LocationPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import locationstate.LocationStatus
import state.LocationState

/**
 * The driver's location source: provider control, the last fixes, and the state the screens react
 * to. Implemented by ru.aldera.hivetaxidriverapp.data.location.LocationMonitorImpl.
 */
interface LocationMonitor {
    /**
     * Location state changes that screens react to, as a shared flow.
     */
    val events: SharedFlow<LocationState>
    val lastPoint: LocationPoint?

    fun getLatLng(): LatLng?
    fun getSpeedKmh(): Int
    fun getLocationStatus(): LocationStatus
    /**
     * Backs the default lastLocation and getGpsPosition.
     */
    fun getLastLocation(): Location?
    fun getLastKnownPoint(): LocationPoint?
    fun distanceBetween(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Float
    fun isLocationEnabled(): Boolean
    fun hasLocationPermission(): Boolean

    /** Starts (or restarts) monitoring; mode 0 = network, 1 = GPS, 2 = alternate, null = keep. */
    fun startLocationProvider(mode: Byte?)
    fun stopLocationProvider()

    /** The app component's name for starting the provider in a given mode. */
    fun setState(mode: Byte) = startLocationProvider(mode)

    /** Driver-level states derived from the location events. */
    fun getDriverStateFlow(): Flow<DriverState>

    /** True between a start and stopLocationProvider. */
    fun isRunning(): Boolean

    /** The current valid fix, or null. */
    fun lastLocation(): Location? = getLastLocation()

    /** The current fix, else the last known one. */
    fun getLastKnownLocation(): Location?

    fun getGpsPosition(): GeoPoint? = getLastLocation()?.let { GeoPoint(it.latitude, it.longitude) }
    /**
     * Like getGpsPosition, but built from the last known point, so it can give a position when
     * there is no current fix.
     */
    fun getLastKnown(): GeoPoint? = getLastKnownPoint()?.let { GeoPoint(it.latitude, it.longitude) }

    /** Whether the device has a working network connection. */
    fun hasNetwork(): Boolean
}
