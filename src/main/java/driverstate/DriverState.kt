package driverstate

/**
 * What the driver screens have to react to, as reported by the location monitor
 * (see locationmonitor.LocationMonitor.getDriverStateFlow).
 */
sealed class DriverState {
    /** Monitoring (re)started: the home screen is shown again. */
    object Refresh : DriverState()

    /** No usable location fix for too long, or the location permission is missing. */
    object LocationError : DriverState()

    /** Location became available again: the location dialog is taken down. */
    object LocationDisabled : DriverState()

    /** A fix came from a mock provider. */
    object FakeGps : DriverState()

    /** Monitoring stopped. */
    object Stop : DriverState()
}
