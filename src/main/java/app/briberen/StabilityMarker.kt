package app.briberen

/**
 * Holds no state; BribeRenModule keeps an instance but never reads it.
 */
class StabilityMarker
