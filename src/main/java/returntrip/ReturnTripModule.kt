package returntrip

/** Module of the return trip; ReturnTripInteractorFactory only needs an instance of it. */
class ReturnTripModule
