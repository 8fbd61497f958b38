package gps

/** Same object as locationmonitor.LocationMonitor. */
typealias LocationMonitor = locationmonitor.LocationMonitor
