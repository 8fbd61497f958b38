package state

import geo.LocationPoint

/**
 * Everything the location monitor reports through its event flow.
 */
sealed class LocationState {
    /** A provider answered for the first time; mode 0 = network, 1 = GPS. */
    class ProviderConnected(val mode: Byte, val point: LocationPoint?) : LocationState()

    /** The provider is being replaced by the one of the given mode. */
    class ProviderRestart(val mode: Byte) : LocationState()

    /** Location services were switched on. */
    object Available : LocationState()

    /** Location services were switched off. */
    object Unavailable : LocationState()

    /** The held fix was dropped. */
    object Lost : LocationState()

    /** Still no permission one minute after a recovery started. */
    object PermissionDenied : LocationState()

    /** Still no valid fix three minutes after a recovery started. */
    object Timeout : LocationState()

    /** Any update, before it is checked. */
    class Updated(val point: LocationPoint?) : LocationState()

    /** The update came from a mock provider. */
    object Fake : LocationState()

    /** The update was rejected (no coordinates or poor accuracy). */
    object Bad : LocationState()

    /** The update was accepted. */
    class Good(val point: LocationPoint) : LocationState()
}
