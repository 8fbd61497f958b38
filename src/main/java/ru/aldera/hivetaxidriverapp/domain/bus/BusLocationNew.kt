package ru.aldera.hivetaxidriverapp.domain.bus

import android.location.Location

/**
 * Any location update, before checks; null when the provider gave none.
 */
class BusLocationNew(
    @JvmField val location: Location?
)
