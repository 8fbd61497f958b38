package carselection

/** Module of the car choice; CarsInteractorFactory only needs an instance of it. */
class CarsModule
