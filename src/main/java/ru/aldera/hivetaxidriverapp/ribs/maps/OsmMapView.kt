/*
 * Draws on an osmdroid MapView that exists from construction, so calls act at once and the ready
 * callback is only posted. The tile source is chosen once from the builder's address, the zoom
 * range is fixed to 0..19, and overlays keep one order: routes at the bottom, then address
 * markers, then the car. Touch events reach OsmTouchListener before the map sees them, and touched
 * with the delayed touchReset pauses camera following.
 */
package ru.aldera.hivetaxidriverapp.ribs.maps

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.animation.Interpolator
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import java.io.File
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.MapTileProviderArray
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase
import org.osmdroid.tileprovider.tilesource.XYTileSource
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import ru.aldera.hivetaxidriverapp.ribs.maps.models.MapMarker
import ru.aldera.hivetaxidriverapp.ribs.maps.models.MapState
import ru.aldera.hivetaxidriverapp.ribs.maps.models.RoutePolyline
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * The osmdroid map. Tiles come from the tile server address the builder got (a ws/wss address of
 * the driver server is read as http/https); without one no tile is fetched and the map shows
 * plain loading tiles. Touching the map pauses following the driver for a few seconds.
 */
@SuppressLint("ViewConstructor")
class OsmMapView internal constructor(context: Context, builder: CommonMapView.Builder) :
    FrameLayout(context), CommonMapView.Delegate {

    private val map: MapView
    private val handler = Handler(Looper.getMainLooper())
    private val touchListener = OsmTouchListener(this)
    /**
     * Route overlays added here, so clearing routes removes only these and leaves markers and the
     * car.
     */
    private val routes = ArrayList<Polyline>()
    private val markers = ArrayList<Marker>()
    private var driverMarker: Marker? = null
    private var driverAnimator: Runnable? = null
    /**
     * Last driver position, reused by showLastLocation.
     */
    private var lastLocation: GeoPoint? = null
    private var centerListener: CommonMapView.CenterListener? = null
    private var touched = false
    private val touchReset = Runnable { touched = false }

    override val view: View get() = this

    init {
        // The osmdroid configuration is global, so every map built here shares the user agent and
        // a tile cache under the app's cache directory.
        Configuration.getInstance().apply {
            userAgentValue = context.packageName
            osmdroidBasePath = File(context.cacheDir, "osmdroid")
            osmdroidTileCache = File(osmdroidBasePath, "tiles")
        }
        val tilesUrl = tilesUrlOf(builder.apiKey)
        map = if (tilesUrl != null) {
            // Tiles of 256 pixels in PNG for zoom 0 to MAX_ZOOM; osmdroid appends the zoom, x and
            // y path and the extension to the base address.
            MapView(context, MapTileProviderBasic(context, XYTileSource(TILES_NAME, 0, MAX_ZOOM, 256, ".png", arrayOf(tilesUrl))))
        } else {
            // No tile source: a provider without modules loads nothing.
            MapView(context, MapTileProviderArray(XYTileSource(PLAIN_NAME, 0, MAX_ZOOM, 256, ".png", arrayOf()), null, arrayOf<MapTileModuleProviderBase>()))
        }
        // The zoom range is the tile source's (a provider without modules would report none).
        map.minZoomLevel = 0.0
        map.maxZoomLevel = MAX_ZOOM.toDouble()
        map.setMultiTouchControls(builder.doubleTouchEnabled)
        // Performance mode turns density scaling off, so tiles are drawn at 256 physical pixels.
        map.isTilesScaledToDpi = !builder.performanceMode
        if (builder.backgroundTile) {
            val background = ContextCompat.getColor(context, R.color.screens_background)
            // Fill and grid lines of loading tiles both take the background colour, so no grid
            // shows.
            map.overlayManager.tilesOverlay.loadingBackgroundColor = background
            map.overlayManager.tilesOverlay.loadingLineColor = background
        }
        map.controller.setZoom(CommonMapView.DEFAULT_ZOOM)
        map.addMapListener(OsmMapListener(this))
        addView(map, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Applied after the default zoom, so a source camera overrides it.
        builder.source?.let { applyMapState(it) }
        // Posted rather than called, so the callback runs after the constructor and build have
        // returned.
        builder.readyCallback?.let { callback -> post { callback.onMapReady() } }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Every touch reaches the listener first, including those the map itself consumes.
        touchListener(ev)
        return super.dispatchTouchEvent(ev)
    }

    fun getCenterListener(): CommonMapView.CenterListener? = centerListener

    override fun setCenterListener(listener: CommonMapView.CenterListener?) {
        centerListener = listener
    }

    fun setTouched(touched: Boolean) {
        this.touched = touched
    }

    /** The driver touched the map: following resumes [CommonMapView.TOUCH_PAUSE_MILLIS] after the last touch. */
    fun onMapTouched() {
        // Removing first makes repeated touches extend the pause instead of stacking resets.
        handler.removeCallbacks(touchReset)
        handler.postDelayed(touchReset, CommonMapView.TOUCH_PAUSE_MILLIS)
    }

    override fun applyMapState(state: MapState) {
        map.controller.setZoom(state.zoom)
        map.controller.setCenter(GeoPoint(state.center.latitude, state.center.longitude))
    }

    /**
     * Never null, unlike the Google map, since the map exists from construction.
     */
    override fun getMapState(): MapState = map.mapCenter.let {
        MapState(LatLng(it.latitude, it.longitude), map.zoomLevelDouble)
    }

    override fun setCameraPosition(position: LatLng) {
        val point = GeoPoint(position.latitude, position.longitude)
        // The marker moves before lastLocation changes; the camera follows even when the marker
        // did not move, unless touched is set.
        moveDriverMarker(point)
        lastLocation = point
        if (!touched) map.controller.setCenter(point)
    }

    override fun showLastLocation() {
        if (touched) return
        lastLocation?.let { map.controller.setCenter(it) }
    }

    override fun addRoute(route: RoutePolyline) {
        val line = Polyline(map).apply {
            setPoints(route.points.map { GeoPoint(it.latitude, it.longitude) })
            outlinePaint.color = ContextCompat.getColor(context, route.colorRes)
            outlinePaint.strokeWidth = ROUTE_WIDTH * resources.displayMetrics.density
        }
        routes.add(line)
        // Routes go under the markers and the car.
        map.overlays.add(0, line)
        map.invalidate()
    }

    override fun clearRoutes() {
        map.overlays.removeAll(routes)
        routes.clear()
        map.invalidate()
    }

    override fun setMarkers(list: List<MapMarker>) {
        map.overlays.removeAll(markers)
        markers.clear()
        list.forEach {
            markers.add(Marker(map).apply {
                position = GeoPoint(it.position.latitude, it.position.longitude)
                title = it.name
                setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
            })
        }
        // The car stays on top of the address markers.
        val index = driverMarker?.let { map.overlays.indexOf(it) }?.takeIf { it >= 0 } ?: map.overlays.size
        map.overlays.addAll(index, markers)
        map.invalidate()
    }

    override fun updateCamera() {
        // The car marker is kept outside markers, so it is left out of the fit.
        val points = routes.flatMap { it.actualPoints } + markers.map { it.position }
        if (points.isEmpty()) return
        if (points.size == 1) {
            map.controller.setCenter(points[0])
            return
        }
        val box = BoundingBox.fromGeoPointsSafe(points)
        if (map.width > 0 && map.height > 0) {
            // zoomToBoundingBox needs the view's size, so before layout only the box centre is
            // used; false means no animation.
            map.zoomToBoundingBox(box, false, CommonMapView.PADDING)
        } else {
            map.controller.setCenter(box.centerWithDateLine)
        }
    }

    override fun onResume() = map.onResume()

    override fun onPause() = map.onPause()

    override fun onDetach() {
        handler.removeCallbacksAndMessages(null)
        map.onDetach()
    }

    /** The car appears at the first position, then drives to each new one over three seconds. */
    private fun moveDriverMarker(point: GeoPoint) {
        val marker = driverMarker
        if (marker == null) {
            driverMarker = Marker(map).apply {
                position = point
                icon = ContextCompat.getDrawable(context, R.drawable.orders_map_car)
                setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
                // A null info window means tapping the car opens no bubble.
                setInfoWindow(null)
            }.also { map.overlays.add(it) }
            map.invalidate()
            return
        }
        val from = marker.position
        // An unchanged position leaves the car and any running animation as they are.
        if (from.latitude == point.latitude && from.longitude == point.longitude) return
        // A new position cancels the running animation, and the next one starts from the car's
        // current place.
        driverAnimator?.let { handler.removeCallbacks(it) }
        // osmdroid turns markers counter-clockwise, hence the negated bearing.
        val animator = OsmMarkerAnimator(
            SystemClock.uptimeMillis(), CLAMPED, point, from, marker, -from.bearingTo(point).toFloat(), handler, this
        )
        driverAnimator = animator
        handler.post(animator)
    }

    companion object {
        private const val TILES_NAME = "ride-tiles"
        private const val PLAIN_NAME = "ride-plain"
        private const val MAX_ZOOM = 19
        private const val ROUTE_WIDTH = 5f

        /** Linear, and stops at the end, so the animation ends exactly on its point. */
        private val CLAMPED = Interpolator { input -> input.coerceAtMost(1f) }

        /** The map view of an osmdroid map, for its listeners and animators. */
        @JvmStatic
        fun getMapView(view: OsmMapView): MapView = view.map

        /** The tile server address as an http(s) base ending with "/"; null when there is none. */
        private fun tilesUrlOf(address: String?): String? {
            // A missing or blank address gives null, and so the plain map.
            val url = address?.trim()?.takeIf { it.isNotEmpty() } ?: return null
            val http = when {
                url.startsWith("wss://") -> "https://" + url.removePrefix("wss://")
                url.startsWith("ws://") -> "http://" + url.removePrefix("ws://")
                // Any other scheme gives no tile source.
                url.startsWith("https://") || url.startsWith("http://") -> url
                else -> return null
            }
            // Trailing slashes are cut and one is added back, so an address ending in one or two
            // slashes ends in exactly one.
            return http.trimEnd('/') + "/"
        }
    }
}
