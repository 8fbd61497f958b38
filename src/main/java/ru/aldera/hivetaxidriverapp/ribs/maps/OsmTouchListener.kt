/*
 * Marks the map as touched and notifies it whenever a finger first goes down.
 */
package ru.aldera.hivetaxidriverapp.ribs.maps

import android.view.MotionEvent

class OsmTouchListener(private val mapView: OsmMapView) : (MotionEvent?) -> Unit {

    override fun invoke(event: MotionEvent?) {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            // The flag is set before the callback runs.
            mapView.setTouched(true)
            mapView.onMapTouched()
        }
    }
}
