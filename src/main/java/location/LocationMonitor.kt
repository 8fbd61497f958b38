package location

/** Same object as locationmonitor.LocationMonitor. */
typealias LocationMonitor = locationmonitor.LocationMonitor
