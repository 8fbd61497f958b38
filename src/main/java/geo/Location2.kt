package geo

/** The position the ticket screens search addresses near: the platform location fix. */
typealias Location2 = android.location.Location
