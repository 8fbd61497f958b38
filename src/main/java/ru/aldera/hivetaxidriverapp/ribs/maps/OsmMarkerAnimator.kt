/*
 * Moves an osmdroid marker between two points over about 3000 ms, posting itself on the Handler
 * every 16 ms. Each frame blends the coordinates by the interpolator's value, sets rotation, then
 * invalidates the map view so the overlay is redrawn.
 */
package ru.aldera.hivetaxidriverapp.ribs.maps

import android.os.Handler
import android.os.SystemClock
import android.view.animation.Interpolator
import org.osmdroid.api.IGeoPoint
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Marker

class OsmMarkerAnimator(private val startTime: Long, private val interpolator: Interpolator, private val to: GeoPoint, private val from: IGeoPoint, private val marker: Marker, private val rotation: Float, private val handler: Handler, private val mapView: OsmMapView) : Runnable {
    override fun run() {
        val elapsed = SystemClock.uptimeMillis() - startTime
        // 3000 ms of elapsed time maps to input 1, so at 750 ms a linear interpolator yields 0.25.
        val interpolation = interpolator.getInterpolation(elapsed / 3000f)
        val part = interpolation.toDouble()
        val rest = (1 - interpolation).toDouble()
        marker.position = GeoPoint((part * to.latitude) + rest * from.latitude, (part * to.longitude) + rest * from.longitude)
        marker.rotation = rotation
        // The invalidate below runs on every frame, including the last one, which posts nothing
        // further.
        if (part < 1) handler.postDelayed(this, 16)
        OsmMapView.getMapView(mapView).invalidate()
    }

}
