package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The shift started.
 */
class BusShiftStarted
