package ru.aldera.hivetaxidriverapp.domain.bus

import android.location.Location

/**
 * The location provider connected and gave its first fix.
 */
class BusLocationProviderConnected(
    @JvmField val location: Location
)
