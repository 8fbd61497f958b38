/*
 * Event holding one Location reference, stored as passed without checks.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

import android.location.Location;

public final class BusGPSLocation {
    public final Location location;

    public BusGPSLocation(Location location) {
        this.location = location;
    }
}
