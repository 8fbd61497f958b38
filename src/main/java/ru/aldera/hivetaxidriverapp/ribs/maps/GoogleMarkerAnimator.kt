/*
 * Moves a Google Maps marker from one point to another over about 3000 ms, redrawing itself on the
 * given Handler every 16 ms. Each frame sets the rotation and blends the two coordinates by the
 * interpolator's value.
 */
package ru.aldera.hivetaxidriverapp.ribs.maps

import android.os.Handler
import android.os.SystemClock
import android.view.animation.Interpolator
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

class GoogleMarkerAnimator(private val startTime: Long, private val interpolator: Interpolator, private val to: LatLng, private val from: LatLng, private val marker: Marker, private val rotation: Float, private val handler: Handler) : Runnable {
    override fun run() {
        val elapsed = SystemClock.uptimeMillis() - startTime
        // Time is scaled so 3000 ms maps to input 1; with a linear interpolator, 1500 ms gives 0.5
        // and the marker sits halfway between from and to.
        val interpolation = interpolator.getInterpolation(elapsed / 3000f)
        val part = interpolation.toDouble()
        val rest = (1 - interpolation).toDouble()
        marker.rotation = rotation
        marker.position = LatLng((part * to.latitude) + rest * from.latitude, (part * to.longitude) + rest * from.longitude)
        // The frame is posted again only while the interpolated value is below 1.
        if (part < 1) handler.postDelayed(this, 16)
    }

}
