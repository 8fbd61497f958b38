/*
 * Forwards osmdroid scroll events as map-center changes, converting the center to a Google LatLng;
 * zoom events are accepted and ignored.
 */
package ru.aldera.hivetaxidriverapp.ribs.maps

import com.google.android.gms.maps.model.LatLng
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent

class OsmMapListener(private val mapView: OsmMapView) : MapListener {

    override fun onScroll(event: ScrollEvent?): Boolean {
        // Nothing is sent when the center is null or no center listener is set.
        OsmMapView.getMapView(mapView).mapCenter?.let {
            mapView.getCenterListener()?.onCenterChanged(LatLng(it.latitude, it.longitude))
        }
        return true
    }

    override fun onZoom(event: ZoomEvent?): Boolean {
        return true
    }
}
