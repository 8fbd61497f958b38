// Stand-in for the tariff library com.aldera.lib.tariff (not served): one sample of a ride's track.
package com.aldera.lib.tariff;

import java.io.Serializable;

/** One point of the ride's track as the taximeter counts it. */
public final class TrackInput implements Serializable {
    /** Device time of the fix, milliseconds. */
    public long time;
    public double lat;
    public double lon;
    /** Metres per second. */
    public float speed;
    /** Metres. */
    public float accuracy;

    public TrackInput(long time, double lat, double lon, float speed, float accuracy) {
        this.time = time;
        this.lat = lat;
        this.lon = lon;
        this.speed = speed;
        this.accuracy = accuracy;
    }
}
