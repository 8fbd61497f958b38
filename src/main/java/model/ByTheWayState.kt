/*
 * Plain constants with no fields; callers choose a card state by identity.
 */
package model

/** The return-trip ("by the way") card: a return trip is set up, may be set up, or may not. */
enum class ByTheWayState {
    ACTIVE,
    ENABLED,
    DISABLED
}
