package ru.aldera.hivetaxidriverapp.ribs.maps.models

import com.google.android.gms.maps.model.LatLng

/** Where the map looks: centre and zoom level. */
data class MapState(val center: LatLng, val zoom: Double)
