/*
 * Draws on a Google MapView whose GoogleMap arrives asynchronously. Until then routes, markers,
 * the requested camera and the driver's position are only stored; the getMapAsync callback applies
 * the camera, draws them, places the car and then calls the ready callback. routes and
 * markerModels stay the source of truth, while routeLines and markers hold what is drawn so it can
 * be removed.
 */
package ru.aldera.hivetaxidriverapp.ribs.maps

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.animation.Interpolator
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.SphericalUtil
import ru.aldera.hivetaxidriverapp.ribs.maps.models.MapMarker
import ru.aldera.hivetaxidriverapp.ribs.maps.models.MapState
import ru.aldera.hivetaxidriverapp.ribs.maps.models.RoutePolyline
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * The Google map (used only where Google Play services are present). Calls made before the map
 * is ready are kept and applied once it is. Moving the map by hand pauses following the driver
 * for a few seconds.
 */
@SuppressLint("ViewConstructor")
class GoogleMapView internal constructor(context: Context, builder: CommonMapView.Builder) :
    FrameLayout(context), CommonMapView.Delegate {

    private val mapView = MapView(context)
    private var map: GoogleMap? = null
    /**
     * Main-thread handler for the touch timer and the marker animations; onDetach clears
     * everything posted to it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Routes asked for, kept to be drawn once the map is ready and used by updateCamera.
     */
    private val routes = ArrayList<RoutePolyline>()
    private val routeLines = ArrayList<Polyline>()
    private var markerModels: List<MapMarker> = emptyList()
    private val markers = ArrayList<Marker>()
    private var driverMarker: Marker? = null
    private var driverAnimator: Runnable? = null
    private var lastLocation: LatLng? = null
    /**
     * Camera to apply once the map is ready: starts as the builder's source and is overwritten by
     * applyMapState calls made earlier.
     */
    private var pendingState: MapState? = builder.source
    private var centerListener: CommonMapView.CenterListener? = null
    private var touched = false
    private val touchReset = Runnable { touched = false }

    override val view: View get() = this

    init {
        mapView.onCreate(null)
        addView(mapView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mapView.getMapAsync { googleMap ->
            map = googleMap
            googleMap.uiSettings.isZoomGesturesEnabled = builder.doubleTouchEnabled
            googleMap.uiSettings.isRotateGesturesEnabled = builder.doubleTouchEnabled
            // Only moves started by a user gesture count; camera moves made by this class do not
            // pause following.
            googleMap.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    touched = true
                    handler.removeCallbacks(touchReset)
                    // Each gesture restarts the window, so following resumes 5000 ms after the
                    // last one.
                    handler.postDelayed(touchReset, CommonMapView.TOUCH_PAUSE_MILLIS)
                }
            }
            googleMap.setOnCameraIdleListener {
                // Reports the centre only for moves that end while touched is set, that is within
                // the pause window.
                if (touched) centerListener?.onCenterChanged(googleMap.cameraPosition.target)
            }
            (pendingState ?: lastLocation?.let { MapState(it, CommonMapView.DEFAULT_ZOOM) })?.let { applyMapState(it) }
            pendingState = null
            drawRoutes()
            drawMarkers()
            lastLocation?.let { placeDriverMarker(googleMap, it) }
            builder.readyCallback?.onMapReady()
        }
    }

    override fun setCenterListener(listener: CommonMapView.CenterListener?) {
        centerListener = listener
    }

    override fun applyMapState(state: MapState) {
        // Before the map is ready the state is only stored, so the last call made before readiness
        // is the one applied.
        val googleMap = map ?: run { pendingState = state; return }
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(state.center, state.zoom.toFloat()))
    }

    override fun getMapState(): MapState? = map?.cameraPosition?.let { MapState(it.target, it.zoom.toDouble()) }

    override fun setCameraPosition(position: LatLng) {
        val previous = lastLocation
        lastLocation = position
        val googleMap = map ?: return
        val marker = driverMarker
        // The first position, or one arriving while no marker exists, places the marker directly;
        // an unchanged position does nothing to the marker.
        if (marker == null || previous == null) {
            placeDriverMarker(googleMap, position)
        } else if (previous != position) {
            // Cancels a running animation so two never move the marker at once; the new one starts
            // from where the marker is now, while the heading runs from the previous position to
            // the new one.
            driverAnimator?.let { handler.removeCallbacks(it) }
            val animator = GoogleMarkerAnimator(
                SystemClock.uptimeMillis(), CLAMPED, position, marker.position, marker,
                SphericalUtil.computeHeading(previous, position).toFloat(), handler
            )
            driverAnimator = animator
            handler.post(animator)
        }
        // The camera follows even when the marker did not move, unless the driver moved the map
        // within the pause window.
        if (!touched) googleMap.moveCamera(CameraUpdateFactory.newLatLng(position))
    }

    override fun showLastLocation() {
        if (touched) return
        val position = lastLocation ?: return
        map?.moveCamera(CameraUpdateFactory.newLatLng(position))
    }

    override fun addRoute(route: RoutePolyline) {
        routes.add(route)
        // Drawn at once when the map exists; otherwise drawRoutes draws it on readiness.
        map?.let { routeLines.add(it.addPolyline(lineOf(route))) }
    }

    override fun clearRoutes() {
        routes.clear()
        routeLines.forEach { it.remove() }
        routeLines.clear()
    }

    override fun setMarkers(list: List<MapMarker>) {
        markerModels = list
        drawMarkers()
    }

    override fun updateCamera() {
        val googleMap = map ?: return
        // Route points and marker positions together; the driver's car is not part of the fit.
        val points = routes.flatMap { it.points } + markerModels.map { it.position }
        if (points.isEmpty()) return
        if (points.size == 1) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(points[0]))
            return
        }
        val bounds = LatLngBounds.builder().apply { points.forEach { include(it) } }.build()
        // newLatLngBounds with padding needs a laid-out view, so before layout only the centre of
        // the bounds is used.
        if (mapView.width > 0 && mapView.height > 0) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, CommonMapView.PADDING))
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(bounds.center))
        }
    }

    override fun onResume() {
        // onStart is paired with onResume and onStop with onPause, since the delegate gets only
        // these two lifecycle calls.
        mapView.onStart()
        mapView.onResume()
    }

    override fun onPause() {
        mapView.onPause()
        mapView.onStop()
    }

    override fun onDetach() {
        handler.removeCallbacksAndMessages(null)
        mapView.onDestroy()
    }

    private fun drawRoutes() {
        val googleMap = map ?: return
        routeLines.forEach { it.remove() }
        routeLines.clear()
        routes.forEach { routeLines.add(googleMap.addPolyline(lineOf(it))) }
    }

    private fun drawMarkers() {
        val googleMap = map ?: return
        markers.forEach { it.remove() }
        markers.clear()
        markerModels.forEach { model ->
            googleMap.addMarker(MarkerOptions().position(model.position).title(model.name))?.let { markers.add(it) }
        }
    }

    private fun placeDriverMarker(googleMap: GoogleMap, position: LatLng) {
        driverMarker?.remove()
        driverMarker = googleMap.addMarker(
            MarkerOptions().position(position).anchor(0.5f, 0.5f).flat(true).zIndex(1f).icon(carIcon())
        )
    }

    private fun lineOf(route: RoutePolyline) = PolylineOptions()
        .addAll(route.points)
        .color(ContextCompat.getColor(context, route.colorRes))
        .width(ROUTE_WIDTH * resources.displayMetrics.density)

    private fun carIcon(): BitmapDescriptor {
        // Rendered to a bitmap at its intrinsic size, because marker icons are built from bitmaps.
        val drawable = ContextCompat.getDrawable(context, R.drawable.orders_map_car)!!
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    companion object {
        private const val ROUTE_WIDTH = 5f

        /** Linear, and stops at the end, so the animation ends exactly on its point. */
        private val CLAMPED = Interpolator { input -> input.coerceAtMost(1f) }
    }
}
