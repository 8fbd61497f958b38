/*
 * Event holding one Location, stored as passed with no null check.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

import android.location.Location;

public final class BusGPSGoodLocation {
    public final Location location;

    public BusGPSGoodLocation(Location location) {
        this.location = location;
    }
}
