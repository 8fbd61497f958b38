package ru.aldera.hivetaxidriverapp.domain.bus

import android.location.Location
import geo.LocationPoint

/**
 * An accepted location update: the fix and the point derived from it.
 */
class BusLocationNewGood(
    @JvmField val location: Location,
    @JvmField val locationPoint: LocationPoint
)
