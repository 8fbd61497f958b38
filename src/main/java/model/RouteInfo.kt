package model

/** The orders card: the free orders offered now, the pre-orders, and the driver's orders in work. */
data class RouteInfo(
    val title: String?,
    val subtitle: String?,
    val details: String?
)
