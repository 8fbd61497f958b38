package monitor

/** Same object as locationmonitor.LocationMonitor. */
typealias LocationMonitor = locationmonitor.LocationMonitor
