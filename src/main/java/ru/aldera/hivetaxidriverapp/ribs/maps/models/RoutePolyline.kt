package ru.aldera.hivetaxidriverapp.ribs.maps.models

import androidx.annotation.ColorRes
import com.google.android.gms.maps.model.LatLng

/** A route line on the map, drawn in the colour resource [colorRes]. */
class RoutePolyline(val points: List<LatLng>, @ColorRes val colorRes: Int)
