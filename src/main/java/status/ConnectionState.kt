/*
 * GPS and network states share one enum, so a single value carries only one of the two.
 */
package status

/** What the order screens show about GPS and the server connection. */
enum class ConnectionState {
    GPS_OK,
    GPS_ERROR,
    NETWORK_OK,
    NETWORK_ERROR
}
