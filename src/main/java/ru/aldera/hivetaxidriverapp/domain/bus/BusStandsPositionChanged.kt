package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The driver's place in a taxi stand queue changed.
 */
class BusStandsPositionChanged
