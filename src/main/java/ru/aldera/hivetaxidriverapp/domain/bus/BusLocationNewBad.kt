package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * A location update was rejected.
 */
class BusLocationNewBad
