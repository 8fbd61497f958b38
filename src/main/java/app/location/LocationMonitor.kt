package app.location

/** Same object as locationmonitor.LocationMonitor. */
typealias LocationMonitor = locationmonitor.LocationMonitor
