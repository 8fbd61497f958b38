/*
 * Plain constants carrying no data, declared from Initial through Success.
 */
package model

/**
 * The home screen's server connection indicator: nothing known yet, connection lost, connecting,
 * connected.
 */
enum class ConnectionState {
    Initial,
    Failure,
    Waiting,
    Success
}
