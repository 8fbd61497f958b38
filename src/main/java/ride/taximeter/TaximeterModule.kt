package ride.taximeter

/**
 * Holds no bindings; TaximeterInteractorFactory takes it only as the module it was made for.
 */
class TaximeterModule
