package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The shift ended.
 */
class BusShiftEnded
