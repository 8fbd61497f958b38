/*
 * Computes today's sunrise and sunset as clock times packed as HHMM, either for the given
 * coordinates or, when either one is null, for a reference point chosen by the device's whole-hour
 * zone offset. All the work happens in the constructor. It scales the mutable multiplier fields
 * once by position and offset. Two parallel blocks then run the same solar chain with different
 * day-fraction offsets and write the two public fields. The results reflect only the day and zone
 * current at construction.
 */
package ride.tracking;

import java.util.Calendar;

public final class SolarTimes {
    /**
     * Each of these starts as a per-unit factor and is multiplied in place once by the
     * constructor, after which it holds the scaled angle.
     */
    private double latRad = 0.0174533; // множитель перевода градусов в радианы
    private double lonRad = 0.0174533;
    private double hourStepRad = 0.261799; // шаг времени в 1 час
    private final int dayOfYear;    // день с начала года
    public final int sunrise;       // рассвет
    public final int sunset;        // заход

    /**
     * Reference points {latitude, longitude (east positive)} of a populated place for each zone
     * offset: UTC+0..+13 at indexes 0..13, UTC-1..-13 at indexes 14..26.
     */
    private static final double[][] ZONE_POINTS = {
            {51.51, -0.13}, {48.86, 2.35}, {50.45, 30.52}, {55.75, 37.62}, {53.20, 50.15},
            {56.84, 60.61}, {54.99, 73.37}, {55.03, 82.92}, {52.29, 104.30}, {62.03, 129.73},
            {43.12, 131.89}, {59.56, 150.80}, {53.02, 158.65}, {-21.14, -175.20},
            {37.74, -25.67}, {-54.28, -36.51}, {-34.60, -58.38}, {10.49, -66.88}, {40.71, -74.01},
            {41.88, -87.63}, {39.74, -104.99}, {34.05, -118.24}, {61.22, -149.90}, {21.31, -157.86},
            {-14.28, -170.70}, {0.19, -176.48}, {0.0, -177.0}
    };

    public SolarTimes(Double lat, Double lon) {
        final Calendar calendar = Calendar.getInstance();
        // ZONE_OFFSET is the raw offset in milliseconds, excluding daylight saving. Dividing by
        // 100000 and then by 36 divides by 3600000, and the cast truncates, so 10800000 gives 3
        // and 19800000 gives 5.
        int timeZoneOffset = (int) (calendar.get(Calendar.ZONE_OFFSET) / 100000d / 36);
        double
                geoLat,
                geoLon;
        if (lat == null || lon == null) {
            // опорные точки поясов: 0..13 по порядку, затем -1..-13, вне диапазона - первая
            final int zonePoint =
                    (timeZoneOffset < -13 || timeZoneOffset > 13) ? 0
                            : (timeZoneOffset < 0) ? 13 - timeZoneOffset : timeZoneOffset;
            geoLat = ZONE_POINTS[zonePoint][0];
            geoLon = ZONE_POINTS[zonePoint][1];
        } else {
            geoLat = lat;
            geoLon = lon;
        }
        dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        latRad *= geoLat;
        lonRad *= geoLon;
        hourStepRad *= timeZoneOffset;
        {
            // The sunset block below runs the same chain from 4.71239 where this one uses 1.5708.
            final double Ft = dayOfYear + (1.5708 - lonRad) / 6.28319;                             // Ft
            {

                final double Mt = 0.01720200 * Ft - 0.0574039;                                         // Mt
                final double Ct = Math.sin(Mt) * 0.0334405 + Mt;
                double Lt = Math.sin(2 * Mt) * 0.000349066 + 4.93289 + Ct;                           // Lt

                while (Lt < 0) Lt += 6.28319;
                while (Lt >= 6.28319) Lt -= 6.28319;
                // An Lt lying exactly on a multiple of 1.5708 is nudged by a tiny amount, so the
                // range tests below never see an exact boundary.
                Lt += (Lt / 1.5708 - (int) (Lt / 1.5708) == 0) ? (0.00000484814) : (0);

                final double b = Math.atan2(Math.sin(Lt) / Math.cos(Lt) * 0.91746, 1);
                // atan2(x, 1) returns only angles between -1.5708 and 1.5708, so b is shifted by
                // 3.14159 or 6.28319 according to Lt's range, which brings a to Lt's side of the
                // circle.
                final double a = (Lt > 4.71239) ? (b + 6.28319)
                        : (Lt > 1.5708) ? (b + 3.14159) : (b);
                final double sinP = Math.sin(Lt) * 0.39782;
                // atan2(y / sqrt(1 - y * y), 1) is the arcsine of y.
                final double p = Math.atan2(sinP / Math.sqrt(-sinP * sinP + 1), 1); // p
                final double Lz = (-0.0145439 - Math.sin(latRad) * Math.sin(p)) / (Math.cos(latRad) * Math.cos(p));
                // 1.5708 minus an arcsine is an arccosine. When |Lz| exceeds 1 the root is NaN,
                // the wrap loops leave NaN unchanged, and the int casts turn it into 0, so the
                // stored time becomes 0.
                double I = 1.5708 - Math.atan2(Lz / Math.sqrt(-Lz * Lz + 1), 1);             // I
                // The sunrise hour angle is mirrored as 6.28319 - I, whereas the sunset block adds
                // its I2 unchanged.
                I = (6.28319 - I) + a - Ft * 0.0172028 - 1.73364 - lonRad;                           // h
                I += hourStepRad;
                while (I < 0) I += 6.28319;
                while (I >= 6.28319) I -= 6.28319;                                           // t0

                double h0 = 3.81972 * I;

                // For example, h0 = 6.5 gives 100 * 6 + (int)(30 + 0.5) = 630.
                sunrise = 100 * (int) h0 + (int) (60 * (h0 - (int) h0) + 0.5d);                 // Tr
            }

            {

                final double Ft2 = dayOfYear + (4.71239 - lonRad) / 6.28319;             // Fz
                final double Mz = 0.01720200 * Ft2 - 0.0574039;                                         // Mz
                final double Cz = Math.sin(Mz) * 0.0334405 + Mz;
                // In this block Lz is the counterpart of Lt above, and Lz2 is the counterpart of
                // the earlier Lz.
                double Lz = Math.sin(2 * Mz) * 0.000349066 + 4.93289 + Cz;                           // Lz

                while (Lz < 0) Lz += 6.28319;
                while (Lz >= 6.28319) Lz -= 6.28319;
                Lz += (Lz / 1.5708 - (int) (Lz / 1.5708) == 0) ? (0.00000484814) : (0);

                final double b = Math.atan2(Math.sin(Lz) / Math.cos(Lz) * 0.91746, 1);
                final double a = (Lz > 4.71239) ? (b + 6.28319)
                        : (Lz > 1.5708) ? (b + 3.14159) : (b);
                final double sinP = Math.sin(Lz) * 0.39782;
                final double p = Math.atan2(sinP / Math.sqrt(-sinP * sinP + 1), 1); // pz
                final double Lz2 = (-0.0145439 - Math.sin(latRad) * Math.sin(p)) / (Math.cos(latRad) * Math.cos(p));
                final double I2 = 1.5708 - Math.atan2(Lz2 / Math.sqrt(-Lz2 * Lz2 + 1), 1);       // Iz
                final double H = I2 + a - Ft2 * 0.0172028 - 1.73364 - lonRad;                                 // Hz
                double TF = H + hourStepRad;
                while (TF < 0) TF += 6.28319;
                while (TF >= 6.28319) TF -= 6.28319;

                final double h0 = 3.81972 * TF;

                sunset = 100 * (int) h0 + (int) (60 * (h0 - (int) h0) + 0.5);                  // Tz
            }
        }
    }
}
