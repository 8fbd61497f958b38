package geo

/** Map points are osmdroid's GeoPoint (getLatitude()/getLongitude()). */
typealias GeoPoint = org.osmdroid.util.GeoPoint
