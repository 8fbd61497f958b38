package status

/** Same states as ConnectionState. */
typealias NetworkState = ConnectionState
