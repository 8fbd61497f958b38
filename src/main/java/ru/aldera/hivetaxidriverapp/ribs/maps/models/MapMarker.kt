package ru.aldera.hivetaxidriverapp.ribs.maps.models

import com.google.android.gms.maps.model.LatLng

/** A named point shown on the map (an order's address). */
class MapMarker(val name: String, val position: LatLng)
