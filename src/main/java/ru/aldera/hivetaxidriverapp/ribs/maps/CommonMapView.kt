/*
 * Wraps one of two map implementations behind a single API: the choice is made once, when the view
 * is built, and every public method forwards to the chosen delegate, whose view fills this layout.
 * Builder settings are read by the delegate's constructor, so all of them have to be set before
 * build.
 */
package ru.aldera.hivetaxidriverapp.ribs.maps

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng
import ru.aldera.hivetaxidriverapp.ribs.maps.models.MapMarker
import ru.aldera.hivetaxidriverapp.ribs.maps.models.MapState
import ru.aldera.hivetaxidriverapp.ribs.maps.models.RoutePolyline

/**
 * The map of the ride screens: routes, address markers, the driver's car and the camera. Made by
 * [Builder] for a map type: "OSM" and "Yandex" draw tiles with osmdroid ([OsmMapView]) from the
 * tile server address given as the key, other types use Google Maps ([GoogleMapView]) where Google
 * Play services are present and osmdroid otherwise. [MapReadyCallback.onMapReady] runs once the
 * map can take routes and markers.
 */
@SuppressLint("ViewConstructor")
class CommonMapView private constructor(context: Context, builder: Builder) : FrameLayout(context) {

    interface MapReadyCallback {
        fun onMapReady()
    }

    /** Told where the map centre is after the driver moved the map. */
    interface CenterListener {
        fun onCenterChanged(center: LatLng)
    }

    /** What both map implementations do. */
    internal interface Delegate {
        val view: View
        fun applyMapState(state: MapState)
        fun getMapState(): MapState?
        fun setCameraPosition(position: LatLng)
        fun showLastLocation()
        fun addRoute(route: RoutePolyline)
        fun clearRoutes()
        fun setMarkers(list: List<MapMarker>)
        fun updateCamera()
        fun setCenterListener(listener: CenterListener?)
        fun onResume()
        fun onPause()
        fun onDetach()
    }

    /**
     * OSM and Yandex always get osmdroid, even with Google Play services; isGoogleAvailable is
     * checked last, so it runs only for other types.
     */
    private val delegate: Delegate =
        if (builder.mapType != "OSM" && builder.mapType != "Yandex" && isGoogleAvailable(context)) {
            GoogleMapView(context, builder)
        } else {
            OsmMapView(context, builder)
        }

    init {
        addView(delegate.view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Moves the camera to the state's centre and zoom; a Google map that is not ready yet keeps it
     * for later.
     */
    fun applyMapState(state: MapState) = delegate.applyMapState(state)

    /** The current camera, to be applied again later; null while the map is not ready. */
    fun getMapState(): MapState? = delegate.getMapState()

    /**
     * The driver's position: the car marker moves there, and the camera follows it unless the
     * driver has just moved the map by hand.
     */
    fun setCameraPosition(position: LatLng) = delegate.setCameraPosition(position)

    /** Centres the camera on the last position given to [setCameraPosition]. */
    fun showLastLocation() = delegate.showLastLocation()

    /** Adds a line; lines added earlier stay until [clearRoutes]. */
    fun addRoute(route: RoutePolyline) = delegate.addRoute(route)

    /**
     * Removes every route line added by addRoute.
     */
    fun clearRoutes() = delegate.clearRoutes()

    /** Replaces the address markers shown. */
    fun setMarkers(list: List<MapMarker>) = delegate.setMarkers(list)

    /** Fits the camera to the routes and markers shown; nothing happens when there are none. */
    fun updateCamera() = delegate.updateCamera()

    /**
     * A later call replaces the previous listener; null removes it.
     */
    fun setCenterListener(listener: CenterListener?) = delegate.setCenterListener(listener)

    /**
     * The host has to pass its lifecycle on: for Google Maps onResume also starts the MapView, and
     * onPause also stops it.
     */
    fun onResume() = delegate.onResume()

    fun onPause() = delegate.onPause()

    /**
     * Call once when the map goes away: pending touch timers and marker animations are cancelled
     * and the map view is torn down.
     */
    fun onDetach() = delegate.onDetach()

    /**
     * Every setter returns the builder for chaining; the values are read once, when build
     * constructs the delegate.
     */
    class Builder(internal val mapType: String) {
        internal var apiKey: String? = null
        internal var backgroundTile = false
        internal var source: MapState? = null
        internal var doubleTouchEnabled = false
        internal var readyCallback: MapReadyCallback? = null
        internal var performanceMode = false

        /** For osmdroid maps the tile server address, for Google Maps unused. */
        fun setApiKey(apiKey: String?) = apply { this.apiKey = apiKey }

        /** Tiles that are not loaded yet show a plain background instead of the grid. */
        fun setBackgroundTile(enabled: Boolean) = apply { backgroundTile = enabled }

        /** The camera the map opens with. */
        fun setSource(state: MapState) = apply { source = state }

        /** Pinch zoom and two-finger gestures. */
        fun setDoubleTouchEnabled(enabled: Boolean) = apply { doubleTouchEnabled = enabled }

        fun setMapReadyCallback(callback: MapReadyCallback) = apply { readyCallback = callback }

        /** Draws tiles at their own size instead of scaling them to the screen density. */
        fun setPerformanceModeEnabled(enabled: Boolean) = apply { performanceMode = enabled }

        fun build(context: Context) = CommonMapView(context, this)
    }

    companion object {
        /**
         * Zoom the osmdroid map opens with, and the zoom the Google map uses for a position given
         * before it was ready.
         */
        internal const val DEFAULT_ZOOM = 15.0

        /** Padding around routes and markers when the camera is fitted to them, in pixels. */
        internal const val PADDING = 48

        /** Following the driver pauses this long after the driver moved the map. */
        internal const val TOUCH_PAUSE_MILLIS = 5000L

        /** Google Play services are present and the maps module in them can be loaded. */
        private fun isGoogleAvailable(context: Context) = try {
            // Both checks must pass; MapsInitializer runs only when Play services report success,
            // and a RuntimeException from either counts as unavailable.
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS &&
                MapsInitializer.initialize(context) == ConnectionResult.SUCCESS
        } catch (e: RuntimeException) {
            false
        }
    }
}
