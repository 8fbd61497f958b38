/*
 * Tracks the device location by running one network or GPS provider at a time and reporting what
 * happens as LocationEvent values on a shared flow and as messages on a HiveBus.
 * startLocationProvider registers a receiver for location-setting changes, picks the provider and
 * subscribes to TimeUtils.timeFlowShared, whose ticks drive checkState. When the stored fix grows
 * stale, checkState clears it, updates the counters in locationStatus and restarts the provider.
 * Under mode 2 that restart alternates between network and GPS. Fixes and counters live in atomic
 * references read by the getters. stopLocationProvider cancels every coroutine in the scope and
 * clears the stored fixes.
 */
package ru.aldera.hivetaxidriverapp.data.location

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import geo.LocationPoint
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import android.net.ConnectivityManager
import driverstate.DriverState
import state.LocationState as LocationEvent
import locationstate.LocationStatus
import locationmonitor.GpsLocationProvider
import locationmonitor.LocationAvailabilityMonitor
import locationmonitor.LocationMonitor
import locationmonitor.LocationProvider
import locationmonitor.NetworkLocationProvider
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewBad
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationProviderConnected
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationProviderRestart
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationStatus
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import utils.TimeUtils

/**
 * Start and stop must be paired, because the receiver is registered on the first start and
 * unregistered only by stop.
 */
class LocationMonitorImpl(
    private val context: Context,
    internal val bus: HiveBus
) : LocationMonitor {

    /**
     * While there are subscribers, the unbounded extra buffer lets tryEmit succeed, so provider
     * callbacks emit without suspending. With no subscribers, emitted events are dropped.
     */
    val statusFlow = MutableSharedFlow<LocationEvent>(extraBufferCapacity = Int.MAX_VALUE)

    private val locationReceiver = LocationReceiver()

    /**
     * This scope runs on the Default dispatcher with its own Job. stopLocationProvider cancels
     * only its children, so the scope stays usable for a later start.
     */
    private val scope = CoroutineScope(Dispatchers.Default + Job())

    /**
     * Holds the current fix, which the getters and the freshness check read. It is cleared when
     * stale, when location is switched off, and on stop.
     */
    internal val lastLocation = AtomicReference<Location?>()

    internal val lastPointRef = AtomicReference<LocationPoint?>()

    /**
     * Fallback fix returned by getLastKnownLocation when lastLocation is null; while it is null,
     * starting also creates the availability monitor.
     */
    internal val lastKnownLocation = AtomicReference<Location?>()

    /**
     * Speed of the last fix in metres per second, as Location.speed reports it; reset to 0
     * whenever the fix is dropped.
     */
    internal val speedValue = AtomicReference(0f)

    /**
     * Replaced as a whole through copy, so readers always get one consistent set of time, counters
     * and mode.
     */
    private val locationStatus = AtomicReference(LocationStatus(0L, 0, 0, 0, 1))

    /**
     * updateJob holds the latest scheduleUpdate coroutine and statusJob holds the tick collector.
     * Each is cancelled before being replaced.
     */
    private var updateJob: Job? = null
    private var statusJob: Job? = null
    /**
     * Recovery coroutines launched by checkState while the fix is stale, and cancelled once a
     * fresh fix is seen; null means none is running.
     */
    internal var monitorJob: Job? = null
    internal var retryJob: Job? = null


    /**
     * Requested mode: 0 picks the network provider, 2 alternates between network and GPS on each
     * restart, and any other value picks GPS.
     */
    private var providerMode: Byte = 0
    private var provider: LocationProvider? = null
    internal var gpsProvider: LocationAvailabilityMonitor? = null
    /**
     * Bearing returned by the previous calculateBearing call; null until the first call.
     */
    private var lastBearing: Float? = null
    /**
     * Counts checkState calls so that the full check runs only every few ticks;
     * stopLocationProvider resets it.
     */
    private var stateCounter: Int = 0

    override val events: SharedFlow<LocationEvent> get() = statusFlow

    override val lastPoint: LocationPoint? get() = lastPointRef.get()


    /** Start and stop of monitoring, merged with the location events in getDriverStateFlow. */
    private val runStateFlow = MutableSharedFlow<DriverState>(extraBufferCapacity = 16)

    /**
     * Events not listed, such as Lost, ProviderConnected and ProviderRestart, map to null and are
     * dropped. The result merges these driver states with Refresh and Stop from runStateFlow.
     */
    override fun getDriverStateFlow(): Flow<DriverState> = merge(
        runStateFlow,
        statusFlow.mapNotNull { event ->
            when (event) {
                LocationEvent.Fake -> DriverState.FakeGps
                LocationEvent.Timeout, LocationEvent.PermissionDenied, LocationEvent.Unavailable -> DriverState.LocationError
                LocationEvent.Available -> DriverState.LocationDisabled
                else -> null
            }
        }
    )

    /**
     * provider is non-null from the first startLocationProvider until stopLocationProvider.
     */
    override fun isRunning(): Boolean = provider != null

    /**
     * Prefers the current fix and falls back to lastKnownLocation; returns null when neither is
     * set.
     */
    override fun getLastKnownLocation(): Location? = lastLocation.get() ?: lastKnownLocation.get()

    override fun hasNetwork(): Boolean {
        // Returns false when the connectivity service is unavailable or there is no active
        // connected network.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    internal fun hasPermission(): Boolean = hasLocationPermission()

    internal fun convertLocation(location: Location): LocationPoint = location.toLocationPoint()

    override fun getLatLng(): LatLng? {
        val loc = lastLocation.get() ?: return null
        return LatLng(loc.latitude, loc.longitude)
    }

    /**
     * Converts m/s to km/h by multiplying by 3.6 and truncating. For example, 12.5 m/s gives 45,
     * and 4.9 m/s gives 17.64, which becomes 17.
     */
    override fun getSpeedKmh(): Int {
        return (speedValue.get() * 3600 / 1000).toInt()
    }

    override fun getLocationStatus(): LocationStatus {
        return locationStatus.get()
    }

    override fun getLastLocation(): Location? {
        return lastLocation.get()
    }



    override fun startLocationProvider(mode: Byte?) {
        // Restarts keep the registration, so stopLocationProvider unregisters exactly once.
        if (this.provider == null) {
            context.registerReceiver(locationReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
            // Refresh is emitted only on a fresh start, not on the restarts done by checkState.
            runStateFlow.tryEmit(DriverState.Refresh)
        }
        // The availability monitor is created only while there is no fallback fix and no monitor
        // yet. Both of its callbacks ignore null locations, and it is started on the main thread.
        if (lastKnownLocation.get() == null && gpsProvider == null) {
            gpsProvider = LocationAvailabilityMonitor(
                context,
                { location -> if (location != null) onNewLocation(location) },
                { location -> if (location != null) onNewLocation(location) }
            ).also { scope.launch(Dispatchers.Main) { it.start() } }
        }

        // A null mode keeps the previous providerMode, which is how checkState restarts under the
        // same policy.
        mode?.let { providerMode = it }

        // Mode 2 switches to the provider other than the one in use
        val mode: Byte = if (providerMode.toInt() == 2) {
            // Example: with providerMode 2 and a stored mode of 0, GPS (1) is chosen. On the next
            // restart, the stored 1 flips the choice back to 0.
            if (locationStatus.get().mode.toInt() == 0) 1 else 0
        } else {
            providerMode
        }



        val locationInfo = locationStatus.get()

        // The next mode-2 alternation reads the mode stored here.
        locationStatus.set(locationInfo.copy(mode = mode))


        // Both providers report connection to the bus and statusFlow with their mode number, and
        // pass each location update to scheduleUpdate.
        val provider: LocationProvider = if (mode.toInt() == 0) {
            NetworkLocationProvider(context,
                { location ->
                    bus.post(BusLocationProviderConnected(location))
                    statusFlow.tryEmit(LocationEvent.ProviderConnected(0, location?.toLocationPoint()))
                },
                { scheduleUpdate(it)   }
            )
        } else {
            GpsLocationProvider(context,
                { location ->
                    bus.post(BusLocationProviderConnected(location))
                    statusFlow.tryEmit(LocationEvent.ProviderConnected(1, location?.toLocationPoint()))
                },
                { scheduleUpdate(it) }
            )
        }

        // On a restart, the old provider is stopped after the new one is built but before it is
        // started, and the restart event carries the new mode.
        if (this.provider != null) {
            bus.post(BusLocationProviderRestart(mode))
            statusFlow.tryEmit(LocationEvent.ProviderRestart(mode))
            this.provider?.stop()
        }


        provider.start()
        // Because provider is assigned only after start, isRunning stays true throughout a
        // restart.
        this.provider = provider

        statusJob?.cancel()
        statusJob = null

        // Every tick of the shared time flow runs a StartMonitoringJob for this monitor in the
        // scope. The collector is cancelled by the next start or by stop through cancelChildren.
        statusJob = TimeUtils.timeFlowShared
            .onEach { StartMonitoringJob(this@LocationMonitorImpl).run() }
            .launchIn(scope)
    }



    /**
     * Handles LocationManager.PROVIDERS_CHANGED_ACTION broadcasts, moving the work into the scope
     * so that emit can suspend.
     */
    inner class LocationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            scope.launch {
                val enabled = isLocationEnabled()

                bus.post(BusLocationStatus(enabled))

                statusFlow.emit(if (enabled) LocationEvent.Available else LocationEvent.Unavailable)

                // Turning location off while a fix is held drops the fix and reports the loss,
                // just as checkState does for a stale fix.
                if (lastLocation.get() != null && !enabled) {
                    lastLocation.set(null)
                    bus.post(BusLocationNewBad())
                    statusFlow.emit(LocationEvent.Lost)
                }
            }
        }
    }

    override fun distanceBetween(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Float {
        val results = FloatArray(1)
        // The distance in metres is written into the first array element.
        Location.distanceBetween(lat1, lon1, lat2, lon2, results)
        return results[0]
    }

    override fun getLastKnownPoint(): LocationPoint? {
        return lastKnownLocation.get()?.toLocationPoint()
    }


    private fun onNewLocation(location: Location) {
        // The fix is handed to a NetworkLocationSetJob on the IO dispatcher, so callbacks from the
        // availability monitor return at once.
        scope.launch(Dispatchers.IO) { NetworkLocationSetJob(this@LocationMonitorImpl, location).run() }
    }

    private fun networkLocationSetJob(location: Location) {
        lastKnownLocation.set(location)
        gpsProvider?.stop()
        gpsProvider = null
    }

    // Runs the actual check on every sixth tick of the time flow
    internal suspend fun checkState() {
        val locationInfo = locationStatus.get()


        // The time field is set only on a call that finds it at zero, and is never overwritten
        // here.
        if (locationInfo.time == 0L) {
            locationStatus.set(locationInfo.copy(time = System.currentTimeMillis()))
        }

        // Worked count: the first full check runs on the sixth call. Each full or fresh-fix pass
        // ends with stateCounter++, so the counter restarts at 1 and later full checks run on
        // every fifth call.
        if (stateCounter != 5) {
            stateCounter++
            return
        } else {
            stateCounter = 0;
        }

        // A fix counts as fresh when it is at most 10000 ms older than the synced clock. For
        // example, a 9 s old fix passes and an 11 s old fix fails.
        val lastLoc = lastLocation.get()

        // The last fix is still fresh, no recovery is needed
        if (lastLoc != null && TimeUtils.getSyncedTimeMillis() - lastLoc.time <= 10000L){
            monitorJob?.cancel()
            monitorJob = null
            retryJob?.cancel()
            retryJob = null
            stateCounter++
            return
        }


        // Each recovery job is launched only if none is running, so repeated stale checks don't
        // stack coroutines. retryJob posts the settings state before its CheckPermissionJob, and
        // monitorJob copies the fallback fix to lastPointRef before its LocationErrorJob.
        if (retryJob == null) {
            retryJob = scope.launch { retryLocationJob(); CheckPermissionJob(this@LocationMonitorImpl).run() }
        }
        if (monitorJob == null) {
            monitorJob = scope.launch { monitorLocationJob(); LocationErrorJob(this@LocationMonitorImpl).run() }
        }

        // After this, getLatLng and getLastLocation return null and getSpeedKmh returns 0 until a
        // new fix is stored.
        lastLocation.set(null)
        speedValue.set(0f)

        val newAttempts = locationInfo.attempts + 1
        var successes = locationInfo.successes
        var failures = locationInfo.failures
        if (1 == locationInfo.mode.toInt()) successes++ else failures++

        locationStatus.set(
            locationInfo.copy(
                attempts = newAttempts,
                failures = failures,
                successes = successes
            )
        )

        statusFlow.emit(LocationEvent.Lost)
        bus.post(BusLocationNewBad())

        // Runs on the main thread with a null mode, so providerMode decides the next provider, and
        // under mode 2 it switches to the other provider.
        withContext(Dispatchers.Main){
            startLocationProvider(null)
        }
        stateCounter++
    }

    private fun retryLocationJob() {
        // Posts whether location is enabled in the system settings.
        bus.post(BusLocationStatus(isLocationEnabled()))
    }

    private fun monitorLocationJob() {
        // Does nothing when there is no fallback fix.
        val known = lastKnownLocation.get() ?: return
        lastPointRef.set(known.toLocationPoint())
    }

    // Keeps the previous bearing while the position barely changes
    internal fun calculateBearing(from: Location, to: Location): Float {
        val previousBearing = lastBearing
        var bearing = from.bearingTo(to)
        if (previousBearing == null) {
            lastBearing = bearing
        } else if (from.distanceTo(to) < 3f) {
            bearing = previousBearing
        }
        lastBearing = bearing
        return bearing
    }

    /**
     * Rejects null, a latitude or longitude of exactly 0.0, accuracy worse than 100 m, and a
     * location equal to the stored fix. For example, an accuracy of 150 m fails.
     */
    internal fun isValidLocation(location: Location?): Boolean {
        return location != null && location.latitude != 0.0 && location.longitude != 0.0 &&
            location.accuracy <= 100f && location != lastLocation.get()
    }



    /**
     * Copies position, time, speed and bearing into the LocationPoint type used by events and
     * lastPoint.
     */
    private fun Location.toLocationPoint(): LocationPoint {
        val loc = this
        return LocationPoint(
            latitude = loc.latitude,
            longitude = loc.longitude,
            time      = loc.time,
            speed     = loc.speed,
            bearing   = loc.bearing
        )
    }

    private fun scheduleUpdate(location: Location?) {
        // Cancels any earlier update job still pending before launching one for this location on
        // the IO dispatcher.
        updateJob?.cancel()
        updateJob = scope.launch(Dispatchers.IO) { OnLocationChangedJob(location, this@LocationMonitorImpl).run() }
    }

    private fun onLocationChangedJob(location: Location?) {
        if (location == null || !isValidLocation(location)) return
        val previous = lastLocation.get()
        if (previous != null) {
            location.bearing = calculateBearing(previous, location)
        }
        lastLocation.set(location)
        lastPointRef.set(location.toLocationPoint())
        speedValue.set(location.speed)
    }

    override fun isLocationEnabled(): Boolean {
        // Below Android P, the LOCATION_MODE secure setting is read, with off as the default. From
        // P on, LocationManager.isLocationEnabled is used, and a missing service counts as
        // disabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF
        } else {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE)
            return (locationManager as? LocationManager)?.isLocationEnabled ?: false
        }
    }

    override fun hasLocationPermission(): Boolean {
        // Above P, meaning API 29 and later, background location permission is checked; on P and
        // earlier, fine location is checked.
        val permission = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        } else {
            Manifest.permission.ACCESS_FINE_LOCATION
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    override fun stopLocationProvider() {
        // Android throws IllegalArgumentException if the receiver is not currently registered,
        // which is the case when monitoring was never started.
        if (provider == null) return
        context.unregisterReceiver(locationReceiver)

        provider?.stop()
        provider = null

        gpsProvider?.stop()
        gpsProvider = null

        monitorJob?.cancel()
        monitorJob = null

        retryJob?.cancel()
        retryJob = null

        // Cancels every coroutine in the scope, including statusJob and updateJob, while the scope
        // itself stays active.
        scope.coroutineContext.cancelChildren()

        // Stored fixes and the counter are cleared, but locationStatus and providerMode are kept.
        // A later start with a null mode therefore reuses the last mode.
        lastPointRef.set(null)
        lastLocation.set(null)
        lastKnownLocation.set(null)
        speedValue.set(0f)
        stateCounter = 0
        // Stop is emitted last, after all state has been cleared.
        runStateFlow.tryEmit(DriverState.Stop)
    }
}
