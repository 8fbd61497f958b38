package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * A request ended; any progress indicator can be hidden.
 */
class BusHideProgress
