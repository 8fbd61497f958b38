package app.state

/** Same states as status.ConnectionState. */
typealias ConnectionState = status.ConnectionState
